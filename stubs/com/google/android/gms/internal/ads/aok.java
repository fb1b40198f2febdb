// Stand-in for an ads SDK internal listener type, not rebuilt.
package com.google.android.gms.internal.ads;

public interface aok {
}
