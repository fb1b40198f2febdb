/*
 * Entry points that hand ad initialization and rewarded video lookup to the shared arj instance.
 * initialize goes through the deprecated a overload with no listener. a_2 only wraps an arl, which
 * a reads when a listener is given.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.internal.ads.arj;
import com.google.android.gms.internal.ads.arl;

public class MobileAds
{
    public static final class a_2
    {

        final arl a()
        {
            return a;
        }

        /**
         * Has no setter in this class, so a() returns whatever value the field currently holds.
         */
        private arl a;

    }


    public static RewardedVideoAd getRewardedVideoAdInstance(Context context)
    {
        // Served by the shared arj instance.
        return arj.a().a(context);
    }

    public static void initialize(Context context, String appId)
    {
        // Initializes without a listener.
        a(context, appId, null);
    }

    @Deprecated
    public static void a(Context context, String appId, a_2 initializationlistener)
    {
        arj mobileadscore = arj.a();
        String id = appId;
        arl initlistener = null;
        // The listener is unwrapped only when given; otherwise null is passed.
        if (initializationlistener != null)
        {
            initlistener = initializationlistener.a();
            // Assigns the same value again, so id always equals appId.
            id = appId;
        }
        mobileadscore.a(context, id, initlistener);
    }
}
