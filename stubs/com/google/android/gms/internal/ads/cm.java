// Stand-in for an ads SDK internal marker annotation, not rebuilt.
package com.google.android.gms.internal.ads;

public @interface cm {
}
