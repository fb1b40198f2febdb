package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.reward.c;
import com.google.android.gms.ads.reward.d;
import com.google.android.gms.common.internal.aa;
import com.google.android.gms.internal.ads.aok;
import com.google.android.gms.internal.ads.ari;

public final class InterstitialAd
{

    public InterstitialAd(Context context)
    {
        // The delegate is built before the null check, so ari sees a null context first.
        a = new ari(context);
        aa.a(context, "Context cannot be null");
    }

    public final void a(AdListener adlistener)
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
    public final void a(AdRequest adRequest)
    {
        a.a(adRequest.a());
    }

    public final void a(c rewardLister)
    {
        a.a(rewardLister);
    }

    public final void a(d rewardedVideoListener)
    {
        a.a(rewardedVideoListener);
    }

    public final void a(String adUnitId)
    {
        a.a(adUnitId);
    }

    public final void a(boolean immersiveMode)
    {
        a.a(immersiveMode);
    }

    public final boolean a()
    {
        return a.a();
    }

    public final void b()
    {
        a.c();
    }

    public final void b(boolean lol)
    {
        a.b(lol);
    }

    public final Bundle c()
    {
        return a.b();
    }

    private final ari a;
}
