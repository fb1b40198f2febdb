// Stand-in for the ads SDK's ad listener, not rebuilt.
package com.google.android.gms.ads;

public abstract class AdListener {
    // The ad was closed.
    public void c() {
    }
}
