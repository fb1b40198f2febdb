// Stand-in for the ads SDK's internal logger, not rebuilt: it logs a warning.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class mt {
    public static void b(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
