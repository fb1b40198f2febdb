/*
 * Holds the ad unit ids and the personalization flag as statics, and builds every ad request from
 * them. The banner, rewarded video and interstitial helpers all go through buildRequest with the
 * current value of personalized, which GdprConsent updates. The interstitial reloads itself after
 * each close, so one instance serves repeated shows.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Ad configuration and helpers for banner, rewarded video and interstitial ads.
 */
public class AdHelper {
    /**
     * These ids are overwritten by AdIds.load(), so call it before any loading here.
     */
    public static String appId = "3347511713";
    public static String bannerId = "6300978111";
    public static String rewardedVideoId = "5224354917";
    public static String interstitialId = "1033173712";
    /**
     * Personalized until GdprConsent records a consent status, or until its consent update fails.
     */
    public static boolean personalized = true;

    public static void initialize(Context context) {
        // Passes no initialization listener.
        MobileAds.initialize(context, appId);
    }

    public static void addBanner(final Context context, ViewGroup layout) {
        // add an Ad
        AdView adView = new AdView(context);
        // Uses the fixed standard banner size.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerId);
        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adView.setLayoutParams(adParams);
        // The view is added to the layout before its ad is requested.
        layout.addView(adView);
        // Consent is read when the request is built, not when the ad is shown.
        AdRequest adRequest = buildRequest(personalized);
        adView.loadAd(adRequest);
    }

    public static RewardedVideoAd createRewardedVideoAd(Context context, RewardedVideoAdListener rewardListener) {
        // Does not load. Call loadRewardedVideoAd after this.
        RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(rewardListener);
        return rewardedVideoAd;
    }

    public static void loadRewardedVideoAd(RewardedVideoAd rewardedVideoAd) {
        // Each load builds a fresh request, so a consent change takes effect from the next load.
        rewardedVideoAd.loadAd(rewardedVideoId, buildRequest(personalized));
    }

    public static InterstitialAd createInterstitial(final Context context) {
        final InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(interstitialId);
        AdRequest adRequest = buildRequest(personalized);
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            // Reloading on close keeps one ad ready for the next show, and personalized is read
            // again at each reload.
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                interstitial.loadAd(buildRequest(personalized));
            }
        });
        return interstitial;
    }

    /**
     * Builds an ad request; non-personalized requests carry the "npa" extra.
     */
    public static AdRequest buildRequest(boolean personalized) {
        AdRequest adRequest = null;
        // The same test device id is added to both request kinds.
        String deviceId = "8C0C0C107C1E4AA81E45E12BA122A366";
        // Only the non-personalized branch attaches the extras bundle, through the AdMob adapter
        // class.
        if (personalized) {
            adRequest = new AdRequest.Builder().addTestDevice(deviceId).build();
        } else {
            adRequest = new AdRequest.Builder()
                    .addTestDevice(deviceId)
                    .addNetworkExtrasBundle(AdMobAdapter.class, nonPersonalizedExtras())
                    .build();
        }
        return adRequest;
    }

    public static Bundle nonPersonalizedExtras(){
        // Returns a new Bundle on each call.
        Bundle extras = new Bundle();
        // "npa" = "1" marks the AdMob request as non-personalized.
        extras.putString("npa", "1");
        return extras;
    }
}
