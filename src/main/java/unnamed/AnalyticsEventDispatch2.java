/*
 * Captures an event time, a format and a decoder reuse evaluation once, then hands the same three
 * values to each listener the listener set invokes it for. The mode byte chooses which of two
 * static collector methods receives them.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEventDispatch2 implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final DecoderReuseEvaluation evaluation;
    public final Format format;
    public final byte mode;

    public AnalyticsEventDispatch2(AnalyticsListener.EventTime eventTime2, Format format2, DecoderReuseEvaluation decoderReuseEvaluation, byte b) {
        this.mode = b;
        this.eventTime = eventTime2;
        this.format = format2;
        this.evaluation = decoderReuseEvaluation;
    }

    /**
     * Called once per listener; the argument is cast to AnalyticsListener, so any other object
     * throws ClassCastException.
     */
    public final void invoke(Object obj) {
        switch (this.mode) {
            case 0:
                DefaultAnalyticsCollector.d0(this.eventTime, this.format, this.evaluation, (AnalyticsListener) obj);
                return;
            default:
                DefaultAnalyticsCollector.e0(this.eventTime, this.format, this.evaluation, (AnalyticsListener) obj);
                return;
        }
    }
}
