// Stand-in for the ads SDK's internal banner delegate, not rebuilt.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.VideoController;

public interface api {
    VideoController k();
}
