// Stand-in for the play services null check, not rebuilt.
package com.google.android.gms.common.internal;

public final class aa {
    public static <T> T a(T reference, Object message) {
        if (reference == null) throw new NullPointerException(String.valueOf(message));
        return reference;
    }
}
