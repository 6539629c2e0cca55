/*
 * Wraps one of two static EventDispatcher calls, with a stored dispatcher and exception, in a
 * Runnable so the call can be posted and run later; the byte set at construction picks the call.
 */
package unnamed;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;

public final class AudioErrorRunnable implements Runnable {
    public final byte switchingField;
    public final Exception error;
    public final AudioRendererEventListener.EventDispatcher dispatcher;

    public AudioErrorRunnable(AudioRendererEventListener.EventDispatcher eventDispatcher, Exception exception, byte b) {
        this.switchingField = b;
        this.dispatcher = eventDispatcher;
        this.error = exception;
    }

    @Override
    public final void run() {
        byte b = this.switchingField;
        Exception exception = this.error;
        AudioRendererEventListener.EventDispatcher eventDispatcher = this.dispatcher;
        // Only 0 selects b; any other byte value selects h with the same dispatcher and exception.
        switch (b) {
            case (byte) 0:
                AudioRendererEventListener.EventDispatcher.b(eventDispatcher, exception);
                return;
            default:
                AudioRendererEventListener.EventDispatcher.h(eventDispatcher, exception);
                return;
        }
    }
}
