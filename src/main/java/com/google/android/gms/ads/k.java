/*
 * Holds a single package-visible field and returns it unchanged through a getter.
 */
package com.google.android.gms.ads;

import com.google.android.gms.internal.ads.api;
import com.google.android.gms.internal.ads.cm;

@cm
public final class k {

    /** delegate object */
    api a;

    /**
     * Returns the field as stored, or null if it was never assigned.
     */
    public final api a() {
        return a;
    }
}
