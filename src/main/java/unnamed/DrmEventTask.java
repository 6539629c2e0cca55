/*
 * Runnable that delivers one DRM session event by calling a static EventDispatcher method chosen
 * by kind. It passes the dispatcher and listener captured at construction. It holds no other
 * state, so each run repeats the same call for the same pair.
 */
package unnamed;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;

public final class DrmEventTask implements Runnable {
    public final byte kind;
    public final DrmSessionEventListener.EventDispatcher dispatcher;
    public final DrmSessionEventListener listener;

    public DrmEventTask(DrmSessionEventListener.EventDispatcher dispatcher, DrmSessionEventListener listener, byte kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.listener = listener;
    }

    @Override
    public final void run() {
        DrmSessionEventListener listener = this.listener;
        DrmSessionEventListener.EventDispatcher dispatcher = this.dispatcher;
        // Kind 0 maps to b, 1 to c, 2 to a, and any other value to f.
        switch(this.kind) {
            case 0: {
                DrmSessionEventListener.EventDispatcher.b(dispatcher, listener);
                return;
            }
            case 1: {
                DrmSessionEventListener.EventDispatcher.c(dispatcher, listener);
                return;
            }
            case 2: {
                DrmSessionEventListener.EventDispatcher.a(dispatcher, listener);
                return;
            }
            default: {
                DrmSessionEventListener.EventDispatcher.f(dispatcher, listener);
                return;
            }
        }
    }
}
