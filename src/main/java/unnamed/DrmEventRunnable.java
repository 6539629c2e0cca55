/*
 * Deferred DRM event delivery: when run, passes the stored dispatcher and listener to one of four
 * static EventDispatcher methods chosen by kind.
 */
package unnamed;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;

public final class DrmEventRunnable implements Runnable {
    public final byte kind;
    public final DrmSessionEventListener.EventDispatcher dispatcher;
    public final DrmSessionEventListener listener;

    public DrmEventRunnable(DrmSessionEventListener.EventDispatcher dispatcher, DrmSessionEventListener drmSessionEventListener, byte kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.listener = drmSessionEventListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 0, 1 and 2 select f, a and d; every other byte value, negatives included, falls
        // through to b.
        switch (this.kind) {
            case 0:
                DrmSessionEventListener.EventDispatcher.f(this.dispatcher, this.listener);
                return;
            case 1:
                DrmSessionEventListener.EventDispatcher.a(this.dispatcher, this.listener);
                return;
            case 2:
                DrmSessionEventListener.EventDispatcher.d(this.dispatcher, this.listener);
                return;
            default:
                DrmSessionEventListener.EventDispatcher.b(this.dispatcher, this.listener);
                return;
        }
    }
}
