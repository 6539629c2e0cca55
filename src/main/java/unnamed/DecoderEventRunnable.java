/*
 * Packages a video renderer event dispatcher and a DecoderCounters object as a Runnable, so a
 * decoder event can be handed to another thread and delivered there. A byte tag fixed at
 * construction picks which of two static EventDispatcher helpers runs: tag 0 calls c, any other
 * value calls g, and both receive the same dispatcher and counters.
 */
package unnamed;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class DecoderEventRunnable implements Runnable {
    public final byte kind;
    public final VideoRendererEventListener.EventDispatcher dispatcher;
    public final DecoderCounters counters;

    public DecoderEventRunnable(VideoRendererEventListener.EventDispatcher dispatcher, DecoderCounters counters, byte kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.counters = counters;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte b = this.kind;
        DecoderCounters decoderCounters = this.counters;
        VideoRendererEventListener.EventDispatcher eventDispatcher = this.dispatcher;
        switch (b) {
            case 0:
                VideoRendererEventListener.EventDispatcher.c(eventDispatcher, decoderCounters);
                break;
            default:
                VideoRendererEventListener.EventDispatcher.g(eventDispatcher, decoderCounters);
                break;
        }
    }
}
