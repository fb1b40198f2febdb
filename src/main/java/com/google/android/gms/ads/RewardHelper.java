/*
 * Starts Unity Ads with a game id and itself as the listener, and turns each completed ad into a
 * fixed reward passed to the callback. The other listener events are ignored, so readiness and
 * errors never reach the caller.
 */
package com.google.android.gms.ads;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class RewardHelper implements IUnityAdsListener {

    /**
     * Called without a null check when an ad completes, so it must not be null.
     */
    private RewardCallback callback;
    private String c = "0000000";

    Activity b;

    public RewardHelper(Activity activity, RewardCallback callback){
        this.b = activity;
        this.callback = callback;
        // Game id c; this object receives all ad callbacks.
        UnityAds.initialize(activity, c, this);
    }

    /**
     * Reward amount handed to the callback after each completed ad.
     */
    int reward = 25;

    @Override
    public void onUnityAdsReady(String zoneId) {

    }

    @Override
    public void onUnityAdsStart(String zoneId) {

    }

    @Override
    public void onUnityAdsFinish(String zoneId, UnityAds.FinishState finishState) {
        // Only a completed ad grants the reward; a skipped one or an error does not.
        if (finishState == UnityAds.FinishState.COMPLETED)  { callback.onReward(reward); }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

    }

    // Receives the reward amount after a completed ad.
    public interface RewardCallback{
        void onReward(int amount);
    }
}
