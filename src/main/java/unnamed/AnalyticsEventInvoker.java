/*
 * Packs an event time, a format and a decoder reuse evaluation into a ListenerSet.Event.
 * ListenerSet calls invoke once per registered listener, so one instance fans the same three
 * values out to each AnalyticsListener. kind picks the target: DefaultAnalyticsCollector.C for 0
 * and DefaultAnalyticsCollector.o for any other value, both given the values and the current
 * listener.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventInvoker implements ListenerSet.Event {

    public final byte kind;
    public final AnalyticsListener.EventTime eventTime;
    public final Format format;
    public final DecoderReuseEvaluation evaluation;

    public AnalyticsEventInvoker(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation, byte b) {
        this.kind = b;
        this.eventTime = eventTime;
        this.format = format;
        this.evaluation = decoderReuseEvaluation;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object listenerInterface) {
        byte b = this.kind;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        Format format = this.format;
        DecoderReuseEvaluation decoderReuseEvaluation = this.evaluation;
        // The listener arrives as Object and must be an AnalyticsListener, or the cast throws.
        AnalyticsListener analyticsListener = (AnalyticsListener) listenerInterface;
        switch (b) {
            case 0:
                DefaultAnalyticsCollector.C(eventTime, format, decoderReuseEvaluation, analyticsListener);
                return;
            // All kinds other than 0 take this branch.
            default:
                DefaultAnalyticsCollector.o(eventTime, format, decoderReuseEvaluation, analyticsListener);
                return;
        }
    }
}
