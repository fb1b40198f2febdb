/*
 * Holds a video lifecycle callbacks object and an aqv delegate under one lock, and hands the
 * callbacks to the delegate whenever both are present. Callbacks set before the delegate arrives
 * are kept and passed on when it does. Callbacks set afterwards go straight to the delegate. Every
 * read and write of b and c happens while holding a.
 */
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
    private aqv b;

    /** delegate lock */
    private final Object a = new Object();

    private VideoLifecycleCallbacks c;

    public final aqv a() {
        aqv local;
        // Read under the lock, so the caller sees a delegate that another thread set.
        synchronized (a) {
            local = this.b;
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
        synchronized (a) {
            this.c = videoLifecycleCallbacks;
            if (this.b == null) {
                return;
            }
            try {
                // The callbacks are wrapped in an arz before they reach the delegate.
                b.a(new arz(videoLifecycleCallbacks));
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
        synchronized (a) {
            // A null delegate is accepted. In that case the replay call returns early.
            this.b = videoControllerImpl;
            if (c != null) {
                // Re-enters the lock a, which Java monitors allow.
                setVideoLifecycleCallbacks(c);
            }
        }
    }
}
