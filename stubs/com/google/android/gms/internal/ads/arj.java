// Stand-in for the ads SDK's internal core, not rebuilt: initializing does nothing, and it hands out
// rewarded videos that never load.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class arj {
    private static final arj INSTANCE = new arj();

    public static arj a() {
        return INSTANCE;
    }

    public RewardedVideoAd a(Context context) {
        return new RewardedVideoAd();
    }

    public void a(Context context, String appId, arl listener) {
    }
}
