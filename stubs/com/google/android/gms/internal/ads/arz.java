// Stand-in for the ads SDK's internal wrapper of video lifecycle callbacks, not rebuilt.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.o;

public class arz {
    private final o.a_2 callbacks;

    public arz(o.a_2 callbacks) {
        this.callbacks = callbacks;
    }
}
