/*
 * Packages a decoder-counters report for an audio renderer's event dispatcher as a Runnable, so it
 * can be posted to a handler and run later. When run, it hands the stored dispatcher and counters
 * to EventDispatcher.e or EventDispatcher.i, as variant selects.
 */
package unnamed;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;

public final class AudioCountersTask implements Runnable {
    // Selects which dispatcher event is reported.
    public final byte variant;
    public final AudioRendererEventListener.EventDispatcher dispatcher;
    public final DecoderCounters counters;

    public AudioCountersTask(AudioRendererEventListener.EventDispatcher eventDispatcher, DecoderCounters decoderCounters, byte variant) {
        this.variant = variant;
        this.dispatcher = eventDispatcher;
        this.counters = decoderCounters;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Variant 0 goes to e; any other value, such as 1 or -1, goes to i.
        switch (this.variant) {
            case 0:
                AudioRendererEventListener.EventDispatcher.e(this.dispatcher, this.counters);
                break;
            default:
                AudioRendererEventListener.EventDispatcher.i(this.dispatcher, this.counters);
                break;
        }
    }
}
