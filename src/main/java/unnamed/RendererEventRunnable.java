/*
 * Defers one renderer event call that takes a target, a value and two longs, routed by kind to one
 * of twelve dispatchers across several media player libraries. Target and value are stored as
 * Object and cast only inside run. The types given at construction must therefore match the kind,
 * or run throws ClassCastException.
 */
package unnamed;

import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;

import yads.kg3;

public final class RendererEventRunnable implements Runnable {

    public final byte kind;

    public final Object target;

    public final Object value;

    /**
     * Both longs are passed through unchanged as the third and fourth arguments in every branch.
     */
    public final long startTime;

    public final long endTime;

    /**
     * Nothing is checked here; a kind paired with the wrong target or value type fails only when
     * run executes.
     */
    public RendererEventRunnable(Object target, Object value, long startTime, long endTime, byte kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        Object value = this.value;
        Object target = this.target;
        switch (kind) {
            // Kinds 0 to 2 go to audio event dispatchers from three libraries, with the value cast
            // to String.
            case 0:
                AudioRendererEventListener.EventDispatcher.j((AudioRendererEventListener.EventDispatcher)target, (String)value, startTime, endTime);
                return;
            case 1:
                io.bidmachine.media3.exoplayer.audio.AudioRendererEventListener.EventDispatcher.a((io.bidmachine.media3.exoplayer.audio.AudioRendererEventListener.EventDispatcher)target, (String)value, startTime, endTime);
                return;
            case 2:
                androidx.media3.exoplayer.audio.AudioRendererEventListener.EventDispatcher.k((androidx.media3.exoplayer.audio.AudioRendererEventListener.EventDispatcher)target, (String)value, startTime, endTime);
                return;
            // Kinds 3 to 5 go to video event dispatchers, again with a String value.
            case 3:
                VideoRendererEventListener.EventDispatcher.a((VideoRendererEventListener.EventDispatcher)target, (String)value, startTime, endTime);
                return;
            case 4:
                com.google.android.exoplayer2.video.VideoRendererEventListener.EventDispatcher.h((com.google.android.exoplayer2.video.VideoRendererEventListener.EventDispatcher)target, (String)value, startTime, endTime);
                return;
            case 5:
                io.bidmachine.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher.h((io.bidmachine.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher)target, (String)value, startTime, endTime);
                return;
            // Kind 6 is the only branch that casts the value to Boolean.
            case 6:
                com.my.tracker.obfuscated.i2.f((com.my.tracker.obfuscated.i2)target, (Boolean)value, startTime, endTime);
                return;
            // Kind 7 passes a library-specific value object rather than a String.
            case 7:
                com.my.tracker.obfuscated.i2.j((com.my.tracker.obfuscated.i2)target, (com.my.tracker.obfuscated.b3)value, startTime, endTime);
                return;
            // Kinds 8 onward call the instance method b on the target with a String value.
            case 8:
                ((kg3)target).b((String)value, startTime, endTime);
                return;
            case 9:
                ((yads.uk)target).b((String)value, startTime, endTime);
                return;
            case 10:
                ((com.zmaticoo.sdk.video.exo.audio.v)target).b((String)value, startTime, endTime);
                return;
            // Any kind above 10, or a negative one, lands here.
            default:
                ((com.zmaticoo.sdk.video.exo.video.w)target).b((String)value, startTime, endTime);
        }
    }
}
