// Stand-in for the ads SDK's banner base view, not rebuilt: no ad ever fills, so it stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.internal.ads.api;

public class BaseAdView extends FrameLayout {
    // The ad's delegate; no ad is ever loaded, so it stays null.
    protected api a;
    private AdSize size;
    private String adUnitId;

    public BaseAdView(Context context, int type) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        size = adSize;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    /**
     * Empty, so no banner ever fills; the ads SDK would request one.
     */
    public void loadAd(AdRequest request) {
    }
}
