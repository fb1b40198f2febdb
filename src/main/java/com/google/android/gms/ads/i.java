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
public class i {
    /**
     * These ids are overwritten by j.a(), so call it before any loading here.
     */
    public static String a = "3347511713";
    public static String b = "6300978111";
    public static String c = "5224354917";
    public static String d = "1033173712";
    /**
     * Personalized until g records a consent status, or until its consent update fails.
     */
    public static boolean e = true;

    public static void a(Context context) {
        MobileAds.initialize(context, a);
    }

    public static void a(final Context context, ViewGroup layout) {
        AdView mAdView;
        // add an Ad
        mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(b);
        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mAdView.setLayoutParams(buttonParam);
        layout.addView(mAdView);
        // Consent is read when the request is built, not when the ad is shown.
        AdRequest adRequest = a(e);
        mAdView.loadAd(adRequest);
    }

    public static RewardedVideoAd a(Context context, RewardedVideoAdListener rewardListener) {
        RewardedVideoAd mRewardedVideoAd;
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        mRewardedVideoAd.setRewardedVideoAdListener(rewardListener);
        return mRewardedVideoAd;
    }

    public static void a(RewardedVideoAd rewardedVideoAd) {
        rewardedVideoAd.loadAd(c, a(e));
    }

    public static InterstitialAd b(final Context context) {
        final InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(d);
        AdRequest adRequest = a(e);
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                interstitial.loadAd(i.a(i.e));
            }
        });
        return interstitial;
    }

    /**
     * Builds an ad request; non-personalized requests carry the "npa" extra.
     */
    public static AdRequest a(boolean personalized) {
        AdRequest adRequest = null;
        // The same test device id is added to both request kinds.
        String deviceId = "8C0C0C107C1E4AA81E45E12BA122A366";
        if (personalized) {
            adRequest = new AdRequest.Builder().addTestDevice(deviceId).build();
        } else {
            adRequest = new AdRequest.Builder()
                    .addTestDevice(deviceId)
                    .addNetworkExtrasBundle(AdMobAdapter.class, a())
                    .build();
        }
        return adRequest;
    }

    public static Bundle a(){
        Bundle extras = new Bundle();
        // "npa" = "1" marks the AdMob request as non-personalized.
        extras.putString("npa", "1");
        return extras;
    }
}
