/*
 * Runnable that delivers a stored int and long, together with a target object, to one of three
 * static callbacks chosen by kind: two on VideoRendererEventListener.EventDispatcher and one on
 * AppComponentsBreadcrumbsIntegration.
 */
package unnamed;

import com.google.android.exoplayer2.video.VideoRendererEventListener;

import io.sentry.android.core.AppComponentsBreadcrumbsIntegration;

public final class EventDispatchTask implements Runnable {
    public final byte kind;
    public final Object target;
    public final int index;
    public final long timestamp;

    /**
     * Shortcut constructor that always sets kind 0, so the task calls EventDispatcher.a.
     */
    public EventDispatchTask(int index, long timestamp, VideoRendererEventListener.EventDispatcher dispatcher) {
        this.kind = 0;
        this.target = dispatcher;
        this.index = index;
        this.timestamp = timestamp;
    }

    public EventDispatchTask(Object target, long timestamp, int index, byte kind) {
        this.kind = kind;
        this.target = target;
        this.timestamp = timestamp;
        this.index = index;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        int index = this.index;
        long timestamp = this.timestamp;
        Object target = this.target;
        switch (b) {
            case 0:
                // The dispatcher methods take index first and target last, while the default
                // branch takes target, timestamp, index; keep each order when adding kinds.
                VideoRendererEventListener.EventDispatcher.a(index, timestamp, (VideoRendererEventListener.EventDispatcher)target);
                break;
            case 1:
                VideoRendererEventListener.EventDispatcher.e(index, timestamp, (VideoRendererEventListener.EventDispatcher)target);
                break;
            default:
                AppComponentsBreadcrumbsIntegration.b((AppComponentsBreadcrumbsIntegration)target, timestamp, index);
        }

    }
}
