package com.google.android.gms.ads;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.aqv;
import com.google.android.gms.internal.ads.arz;
import com.google.android.gms.internal.ads.cm;
import com.google.android.gms.internal.ads.mt;

@cm
public final class VideoController {
    // Video lifecycle callbacks; every callback does nothing by default.
    public static class VideoLifecycleCallbacks {

        public void a() {
        }

        public void onVideoMute(boolean isMuted) {
        }

        public void b() {
        }

        public void c() {
        }

        public void d() {
        }
    }

    /** delegate object */
    private aqv delegate;

    /** delegate lock */
    private final Object lock = new Object();

    private VideoLifecycleCallbacks callbacks;

    public final aqv a() {
        aqv local;
        synchronized (lock) {
            local = this.delegate;
        }
        return local;
    }
    /**
     * Callbacks are stored even without a delegate and replayed when one is set.
     */
    public final void setVideoLifecycleCallbacks(VideoLifecycleCallbacks videoLifecycleCallbacks) {
        Preconditions.checkNotNull(
                videoLifecycleCallbacks,
                "VideoLifecycleCallbacks may not be null.");
        synchronized (lock) {
            this.callbacks = videoLifecycleCallbacks;
            if (this.delegate == null) {
                return;
            }
            try {
                delegate.a(new arz(videoLifecycleCallbacks));
            } catch (RemoteException e) {
                // A remote failure is logged, not thrown. The callbacks stay stored.
                mt.b(
                        "Unable to call setVideoLifecycleCallbacks on video controller.",
                        e);
            }
            return;
        }
    }

    public final void a(aqv videoControllerImpl) {
        synchronized (lock) {
            this.delegate = videoControllerImpl;
            if (callbacks != null) {
                // Re-enters the lock, which Java monitors allow.
                setVideoLifecycleCallbacks(callbacks);
            }
        }
    }
}
