package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

/**
 * Listener event that forwards EventTime, DecoderCounters and the listener to one
 * DefaultAnalyticsCollector callback chosen by type.
 */
public final class AnalyticsEventInvoker5 implements ListenerSet.Event {
    public final byte type;


    public final DecoderCounters decoderCounters;

    public AnalyticsEventInvoker5(final AnalyticsListener.EventTime eventTime, final DecoderCounters decoderCounters, final byte type) {
        this.type = type;
        this.eventTime = eventTime;
        this.decoderCounters = decoderCounters;
    }

    public final AnalyticsListener.EventTime eventTime;

    @Override
    public final void invoke(final Object o) {
        // Only 0, 1 and 2 have their own case. Any other byte, negatives included, falls to the
        // default branch and calls l rather than failing.
        switch (this.type) {
            default: {
                DefaultAnalyticsCollector.l(this.eventTime, this.decoderCounters, (AnalyticsListener)o);
                return;
            }
            case 0: {
                DefaultAnalyticsCollector.y(this.eventTime, this.decoderCounters, (AnalyticsListener)o);
                return;
            }
            case 1: {
                DefaultAnalyticsCollector.X(this.eventTime, this.decoderCounters, (AnalyticsListener)o);
                return;
            }
            case 2: {
                DefaultAnalyticsCollector.m(this.eventTime, this.decoderCounters, (AnalyticsListener)o);
                return;
            }
        }
    }
}
