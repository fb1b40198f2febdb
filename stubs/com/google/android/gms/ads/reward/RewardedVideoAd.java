// Stand-in for the ads SDK's rewarded video, not rebuilt: no video ever loads. Only a test's own
// call to setLoaded marks one loaded; b() then shows it, reporting the reward and the close.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    // The ads SDK's code for a request that no ad fills.
    private static final int NO_FILL = 3;
    private c listener;
    private boolean loaded;

    public void a(c listener) {
        this.listener = listener;
    }

    public void a(String adUnitId, AdRequest request) {
        if (listener != null) listener.a(NO_FILL);
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        if (!loaded) return;
        loaded = false;
        listener.a(new RewardItem());
        listener.a();
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void a(Context context) {
    }

    public void b(Context context) {
    }

    public void c(Context context) {
    }
}
