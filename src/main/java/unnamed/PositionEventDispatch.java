/*
 * Carries an event time, a window index and a position in one ListenerSet event, and for each
 * listener forwards them to one of two static DefaultAnalyticsCollector helpers. The selector is
 * set by which constructor is used, not passed in.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class PositionEventDispatch implements ListenerSet.Event {
    public final byte variant;
    public final AnalyticsListener.EventTime eventTime;
    public final long positionMs;
    public final int windowIndex;

    /**
     * The (int, long) argument order sets variant 0, which routes to w.
     */
    public PositionEventDispatch(AnalyticsListener.EventTime eventTime, int i, long j) {
        this.variant = 0;
        this.eventTime = eventTime;
        this.windowIndex = i;
        this.positionMs = j;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.variant) {
            case 0:
                DefaultAnalyticsCollector.w(this.eventTime, this.windowIndex, this.positionMs, (AnalyticsListener) obj);
                return;
            default:
                DefaultAnalyticsCollector.P(this.eventTime, this.windowIndex, this.positionMs, (AnalyticsListener) obj);
                return;
        }
    }

    /**
     * The swapped (long, int) order sets variant 1, which routes to P. The two overloads differ
     * only in parameter order, so the argument types at a call site decide which helper runs.
     */
    public PositionEventDispatch(AnalyticsListener.EventTime eventTime, long j, int i) {
        this.variant = 1;
        this.eventTime = eventTime;
        this.positionMs = j;
        this.windowIndex = i;
    }
}
