// Stand-in for the ads SDK's internal initialization listener, not rebuilt.
package com.google.android.gms.internal.ads;

public interface arl {
}
