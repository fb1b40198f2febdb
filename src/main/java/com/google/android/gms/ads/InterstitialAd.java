/*
 * Exposes an interstitial ad by forwarding each call to one ari delegate made in the constructor.
 * The listener setter also routes listeners that are aok instances into a second slot. Every other
 * method is a one-line forward, so all behaviour lives in ari.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.ads.reward.d;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.aok;
import com.google.android.gms.internal.ads.ari;

public final class InterstitialAd
{

    public InterstitialAd(Context context)
    {
        // The delegate is built before the null check, so ari sees a null context first.
        a = new ari(context);
        Preconditions.checkNotNull(context, "Context cannot be null");
    }

    public final void setAdListener(AdListener adlistener)
    {
        // The listener always reaches the delegate. An aok is also set in the aok slot, and null
        // clears that slot.
        a.a(adlistener);
        if (adlistener != null && (adlistener instanceof aok)) {
            a.a((aok)adlistener);
            return;
        }
        if (adlistener == null) {
            a.a((aok)null);
        }
    }
    public final void loadAd(AdRequest adRequest)
    {
        // The request is converted by its a() before it is passed on.
        a.a(adRequest.a());
    }

    public final void setRewardedVideoAdListener(RewardedVideoAdListener rewardLister)
    {
        a.a(rewardLister);
    }

    public final void a(d rewardedVideoListener)
    {
        a.a(rewardedVideoListener);
    }

    public final void setAdUnitId(String adUnitId)
    {
        a.a(adUnitId);
    }

    public final void setImmersiveMode(boolean immersiveMode)
    {
        a.a(immersiveMode);
    }

    public final boolean isLoaded()
    {
        return a.a();
    }

    public final void show()
    {
        a.c();
    }

    public final void b(boolean lol)
    {
        a.b(lol);
    }

    public final Bundle getAdMetadata()
    {
        return a.b();
    }

    /**
     * Set once in the constructor and never replaced.
     */
    private final ari a;
}
