// Stand-in for the ads SDK's internal wrapper of video lifecycle callbacks, not rebuilt.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.VideoController;

public class arz {
    private final VideoController.VideoLifecycleCallbacks callbacks;

    public arz(VideoController.VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
