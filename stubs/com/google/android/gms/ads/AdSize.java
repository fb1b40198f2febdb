// Stand-in for the ads SDK's ad size, not rebuilt.
package com.google.android.gms.ads;

public final class AdSize {
    // The standard banner.
    public static final AdSize a = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
