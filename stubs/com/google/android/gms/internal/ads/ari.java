// Stand-in for the ads SDK's internal interstitial delegate, not rebuilt: no interstitial ever
// loads, so it is never shown.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.ads.reward.d;

/**
 * Keeps only the listener and id passed in; the other setters do nothing, a() gives false, and b()
 * gives an empty Bundle.
 */
public final class ari {
    private AdListener adListener;
    private String adUnitId;

    public ari(Context context) {
    }

    public void a(AdListener listener) {
        adListener = listener;
    }

    public void a(aok listener) {
    }

    public void a(Bundle request) {
    }

    public void a(RewardedVideoAdListener listener) {
    }

    public void a(d listener) {
    }

    public void a(String id) {
        adUnitId = id;
    }

    public void a(boolean immersiveMode) {
    }

    public boolean a() {
        return false;
    }

    public void b(boolean value) {
    }

    public Bundle b() {
        return new Bundle();
    }

    public void c() {
    }
}
