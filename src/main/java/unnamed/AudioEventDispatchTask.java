/*
 * Packs one audio event, an int and two long microsecond values, together with a target dispatcher
 * so it can run later as a Runnable. The kind byte decides which of six dispatcher types the
 * target is cast to and which method receives the three values. Cases 0 to 2 go to static helpers
 * on three AudioRendererEventListener.EventDispatcher classes from different packages. Cases 3 and
 * 4 call a(...) on the target itself, and any other kind goes through yads.yl.a.
 */
package unnamed;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;

public final class AudioEventDispatchTask implements Runnable {
    public final byte kind;
    public final Object target;
    public final int index;
    public final long offsetUs;
    public final long durationUs;

    /**
     * The kind must match the runtime type of obj. run casts target by kind, so a mismatch fails
     * with ClassCastException only when the task runs, not here.
     */
    public AudioEventDispatchTask(Object obj, int i, long offsetUs, long durationUs, byte kind) {
        this.kind = kind;
        this.target = obj;
        this.index = i;
        this.offsetUs = offsetUs;
        this.durationUs = durationUs;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        Object obj = this.target;
        // Each branch forwards index, offsetUs and durationUs unchanged and in that order. Nothing
        // is computed, so the dispatcher gets the values exactly as they were captured at
        // construction.
        switch (b) {
            case 0: {
                AudioRendererEventListener.EventDispatcher dispatcher = (AudioRendererEventListener.EventDispatcher) obj;
                int index = this.index;
                long offsetUs = this.offsetUs;
                long durationUs = this.durationUs;
                AudioRendererEventListener.EventDispatcher.f(dispatcher, index, offsetUs, durationUs);
                return;
            }
            case 1: {
                androidx.media3.exoplayer.audio.AudioRendererEventListener.EventDispatcher dispatcher = (androidx.media3.exoplayer.audio.AudioRendererEventListener.EventDispatcher) obj;
                int index = this.index;
                long offsetUs = this.offsetUs;
                long durationUs = this.durationUs;
                androidx.media3.exoplayer.audio.AudioRendererEventListener.EventDispatcher.b(dispatcher, index, offsetUs, durationUs);
                return;
            }
            case 2: {
                io.bidmachine.media3.exoplayer.audio.AudioRendererEventListener.EventDispatcher dispatcher = (io.bidmachine.media3.exoplayer.audio.AudioRendererEventListener.EventDispatcher) obj;
                int index = this.index;
                long offsetUs = this.offsetUs;
                long durationUs = this.durationUs;
                io.bidmachine.media3.exoplayer.audio.AudioRendererEventListener.EventDispatcher.i(dispatcher, index, offsetUs, durationUs);
                return;
            }
            case 3: {
                yads.uk dispatcher = (yads.uk) obj;
                int index = this.index;
                long offsetUs = this.offsetUs;
                long durationUs = this.durationUs;
                dispatcher.a(index, offsetUs, durationUs);
                return;
            }
            case 4: {
                com.zmaticoo.sdk.video.exo.audio.v dispatcher = (com.zmaticoo.sdk.video.exo.audio.v) obj;
                int index = this.index;
                long offsetUs = this.offsetUs;
                long durationUs = this.durationUs;
                dispatcher.a(index, offsetUs, durationUs);
                return;
            }
            // Reached for kind 5 and for every value outside 0 to 4, including negative bytes.
            default:
                yads.xl dispatcher = (yads.xl) this.target;
                int index = this.index;
                long offsetUs = this.offsetUs;
                long durationUs = this.durationUs;
                yads.yl.a(dispatcher, index, offsetUs, durationUs);
                return;
        }
    }
}
