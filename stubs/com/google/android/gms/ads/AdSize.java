// Stand-in for the ads SDK's ad size, not rebuilt.
package com.google.android.gms.ads;

public final class AdSize {
    // The standard banner.
    public static final AdSize a = new AdSize();
}
