/*
 * Defers one call on an audio event dispatcher so it can run later as a Runnable: the constructor
 * stores the dispatcher, decoder counters and a mode byte, and run hands dispatcher and counters
 * to a static EventDispatcher method the mode picks.
 */
package unnamed;

import io.bidmachine.media3.exoplayer.DecoderCounters;
import io.bidmachine.media3.exoplayer.audio.AudioRendererEventListener;

public final class AudioEventRunnable implements Runnable {
    public final byte $mode;
    public final DecoderCounters counters;
    public final AudioRendererEventListener.EventDispatcher dispatcher;

    public AudioEventRunnable(AudioRendererEventListener.EventDispatcher eventDispatcher, DecoderCounters decoderCounters, byte b) {
        this.$mode = b;
        this.dispatcher = eventDispatcher;
        this.counters = decoderCounters;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Mode 0 picks b; every other byte value, not only 1, falls through to k.
        switch (this.$mode) {
            case 0:
                AudioRendererEventListener.EventDispatcher.b(this.dispatcher, this.counters);
                return;
            default:
                AudioRendererEventListener.EventDispatcher.k(this.dispatcher, this.counters);
                return;
        }
    }
}
