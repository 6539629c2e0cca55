/*
 * Packs an event time and a selector into one ListenerSet event object. For each listener it is
 * invoked with, invoke passes the stored event time and that listener to one of six static
 * DefaultAnalyticsCollector helpers.
 */
package unnamed;

import io.bidmachine.media3.common.util.ListenerSet;
import io.bidmachine.media3.exoplayer.analytics.AnalyticsListener;
import io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventDispatch implements ListenerSet.Event {
    public final byte variant;
    public final AnalyticsListener.EventTime eventTime;

    public AnalyticsEventDispatch(AnalyticsListener.EventTime eventTime, byte b) {
        this.variant = b;
        this.eventTime = eventTime;
    }

    @Override
    public final void invoke(Object obj) {
        // Selectors 0 to 4 pick M, t0, X, o0 and N in that order, and every other value falls to
        // e0. A listener that is not an AnalyticsListener makes the cast throw ClassCastException.
        switch (this.variant) {
            case 0:
                DefaultAnalyticsCollector.M(this.eventTime, (AnalyticsListener) obj);
                return;
            case 1:
                DefaultAnalyticsCollector.t0(this.eventTime, (AnalyticsListener) obj);
                return;
            case 2:
                DefaultAnalyticsCollector.X(this.eventTime, (AnalyticsListener) obj);
                return;
            case 3:
                DefaultAnalyticsCollector.o0(this.eventTime, (AnalyticsListener) obj);
                return;
            case 4:
                DefaultAnalyticsCollector.N(this.eventTime, (AnalyticsListener) obj);
                return;
            default:
                DefaultAnalyticsCollector.e0(this.eventTime, (AnalyticsListener) obj);
                return;
        }
    }
}
