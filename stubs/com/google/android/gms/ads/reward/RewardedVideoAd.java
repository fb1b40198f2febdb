// Stand-in for the ads SDK's rewarded video, not rebuilt: no video ever loads. Only a test's own
// call to setLoaded marks one loaded; show() then shows it, reporting the reward and the close.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    // The ads SDK's code for a request that no ad fills.
    private static final int NO_FILL = 3;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        if (listener != null) listener.onRewardedVideoAdFailedToLoad(NO_FILL);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Rewards and closes at once, with no ad shown; the ads SDK reports these later, as the user
     * watches.
     */
    public void show() {
        if (!loaded) return;
        loaded = false;
        listener.onRewarded(new RewardItem());
        listener.onRewardedVideoAdClosed();
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
    }
}
