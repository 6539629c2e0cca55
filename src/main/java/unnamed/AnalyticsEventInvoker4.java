/*
 * ListenerSet event that carries an event time and one long value. When the listener set invokes
 * it once for each registered listener, it hands both, plus that listener, to one of four static
 * DefaultAnalyticsCollector methods chosen by kind.
 */
package unnamed;

import io.bidmachine.media3.common.util.ListenerSet;
import io.bidmachine.media3.exoplayer.analytics.AnalyticsListener;
import io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventInvoker4 implements ListenerSet.Event {
    public final byte kind;
    public final AnalyticsListener.EventTime eventTime;
    public final long value;

    public AnalyticsEventInvoker4(AnalyticsListener.EventTime eventTime, long j, byte kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.value = j;
    }

    public final void invoke(Object obj) {
        // The listener set passes each listener as Object; the unchecked cast assumes only
        // AnalyticsListener instances are registered.
        AnalyticsListener analyticsListener = (AnalyticsListener) obj;

        // Kinds 0, 1 and 2 map to Y, K and d; every other byte value, for example 3 or -1, reaches
        // k.
        switch (this.kind) {
            case 0:
                DefaultAnalyticsCollector.Y(this.eventTime, this.value, analyticsListener);
                return;
            case 1:
                DefaultAnalyticsCollector.K(this.eventTime, this.value, analyticsListener);
                return;
            case 2:
                DefaultAnalyticsCollector.d(this.eventTime, this.value, analyticsListener);
                return;
            default:
                DefaultAnalyticsCollector.k(this.eventTime, this.value, analyticsListener);
                return;
        }
    }
}
