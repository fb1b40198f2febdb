// Stand-in for Unity Ads, not rebuilt: initializing does nothing and no ad is ever ready.
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {
    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, INTERNAL_ERROR
    }

    /**
     * Empty; Unity Ads reports readiness back.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
    }
}
