/*
 * A Runnable that delivers one media source load event to a listener. It forwards the dispatcher,
 * listener, LoadEventInfo and MediaLoadData captured at construction to one of three static
 * EventDispatcher helpers, picked by id. Capturing these four values up front lets the delivery
 * run later, on whatever thread calls run.
 */
package unnamed;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

public final class MediaEventRunnable implements Runnable {
    /**
     * Only 0 and 1 have their own branches; every other value goes to the default.
     */
    public final byte id;
    public final MediaSourceEventListener.EventDispatcher dispatcher;
    public final LoadEventInfo loadEventInfo;
    public final MediaLoadData mediaLoadData;
    public final MediaSourceEventListener mediaSourceEventListener;

    public MediaEventRunnable(MediaSourceEventListener.EventDispatcher eventDispatcher, MediaSourceEventListener mediaSourceEventListener, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, byte b) {
        this.id = b;
        this.dispatcher = eventDispatcher;
        this.mediaSourceEventListener = mediaSourceEventListener;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
    }

    @Override
    public final void run() {
        // Id 0 calls c, id 1 calls d, and any other value calls a; all three receive the same four
        // arguments in the same order.
        switch (this.id) {
            case 0:
                MediaSourceEventListener.EventDispatcher.c(this.dispatcher, this.mediaSourceEventListener, this.loadEventInfo, this.mediaLoadData);
                return;
            case 1:
                MediaSourceEventListener.EventDispatcher.d(this.dispatcher, this.mediaSourceEventListener, this.loadEventInfo, this.mediaLoadData);
                return;
            default:
                MediaSourceEventListener.EventDispatcher.a(this.dispatcher, this.mediaSourceEventListener, this.loadEventInfo, this.mediaLoadData);
                return;
        }
    }
}
