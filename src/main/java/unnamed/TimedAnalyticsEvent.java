/*
 * Carries an EventTime, an int and a flag as a ListenerSet.Event. invoke casts the listener to
 * AnalyticsListener and forwards all four values, int before flag, to r0, q0 or g0 on
 * DefaultAnalyticsCollector according to the selector.
 */
package unnamed;

import io.bidmachine.media3.common.util.ListenerSet;
import io.bidmachine.media3.exoplayer.analytics.AnalyticsListener;
import io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class TimedAnalyticsEvent implements ListenerSet.Event {
    public final byte outerType;
    public final AnalyticsListener.EventTime outer;
    public final int windowIndex;
    public final boolean flag;

    /**
     * Always selects r0 and takes the int before the flag.
     */
    public TimedAnalyticsEvent(final AnalyticsListener.EventTime outer, final int windowIndex, final boolean flag) {
        this.outerType = 0;
        this.outer = outer;
        this.windowIndex = windowIndex;
        this.flag = flag;
    }

    /**
     * Takes the flag before the int, the reverse of the three-argument form. Selector 0 here
     * dispatches the same way as that form; 1 gives q0 and any other value g0.
     */
    public TimedAnalyticsEvent(final AnalyticsListener.EventTime outer, final boolean flag, final int windowIndex, final byte type) {
        this.outerType = type;
        this.outer = outer;
        this.flag = flag;
        this.windowIndex = windowIndex;
    }

    public final void invoke(final Object event) {
        switch(this.outerType) {
            case 0: {
                boolean flag = this.flag;
                AnalyticsListener.EventTime eventTime = this.outer;
                DefaultAnalyticsCollector.r0(eventTime, this.windowIndex, flag, (AnalyticsListener)event);
                break;
            }
            case 1: {
                int windowIndex = this.windowIndex;
                AnalyticsListener.EventTime eventTime = this.outer;
                DefaultAnalyticsCollector.q0(eventTime, windowIndex, this.flag, (AnalyticsListener)event);
                break;
            }
            default: {
                int windowIndex = this.windowIndex;
                AnalyticsListener.EventTime eventTime = this.outer;
                DefaultAnalyticsCollector.g0(eventTime, windowIndex, this.flag, (AnalyticsListener)event);
            }
        }

    }
}
