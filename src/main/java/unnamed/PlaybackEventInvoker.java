/*
 * ListenerSet.Event that replays a single analytics callback. It captures an EventTime and a type
 * byte. invoke(Object) casts the listener to AnalyticsListener and passes both values to one of
 * seven static DefaultAnalyticsCollector methods, chosen by the type. The event time is held by
 * the instance, so one object can be invoked once per listener in a set and each listener receives
 * the same time.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class PlaybackEventInvoker implements ListenerSet.Event {
    public final byte type;
    public final AnalyticsListener.EventTime eventTime;

    public PlaybackEventInvoker(final AnalyticsListener.EventTime eventTime, final byte type) {
        this.type = type;
        this.eventTime = eventTime;
    }

    @Override
    public final void invoke(final Object o) {
        // Types 0 to 5 each select a distinct method; any other value, such as 6 or a negative
        // byte, falls to the default branch and calls r0.
        switch (this.type) {
            default: {
                // The cast throws ClassCastException if the set hands over something other than an
                // AnalyticsListener.
                DefaultAnalyticsCollector.r0(this.eventTime, (AnalyticsListener)o);
                return;
            }
            case 0: {
                DefaultAnalyticsCollector.l0(this.eventTime, (AnalyticsListener)o);
                return;
            }
            case 1: {
                DefaultAnalyticsCollector.I(this.eventTime, (AnalyticsListener)o);
                return;
            }
            case 2: {
                DefaultAnalyticsCollector.j(this.eventTime, (AnalyticsListener)o);
                return;
            }
            case 3: {
                DefaultAnalyticsCollector.N(this.eventTime, (AnalyticsListener)o);
                return;
            }
            case 4: {
                DefaultAnalyticsCollector.B(this.eventTime, (AnalyticsListener)o);
                return;
            }
            case 5: {
                DefaultAnalyticsCollector.k0(this.eventTime, (AnalyticsListener)o);
                return;
            }
        }
    }
}
