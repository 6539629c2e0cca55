/*
 * Packages one analytics callback as a Media3 ListenerSet.Event. The EventTime and a selector byte
 * are fixed at construction. Each invoke call casts the listener it is handed to AnalyticsListener
 * and passes it, with that EventTime, to the DefaultAnalyticsCollector static method the selector
 * picks.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventInvoker2 implements ListenerSet.Event {
    public final byte outerType;
    public final AnalyticsListener.EventTime outer;

    public AnalyticsEventInvoker2(final AnalyticsListener.EventTime outer, final byte type) {
        this.outerType = type;
        this.outer = outer;
    }

    public final void invoke(final Object event) {
        byte type = this.outerType;
        AnalyticsListener.EventTime eventTime = this.outer;
        Object listener = event;
        switch(type) {
            case 0:
                DefaultAnalyticsCollector.R(eventTime, (AnalyticsListener)listener);
                break;
            case 1:
                DefaultAnalyticsCollector.z(eventTime, (AnalyticsListener)listener);
                break;
            case 2:
                DefaultAnalyticsCollector.H(eventTime, (AnalyticsListener)listener);
                break;
            case 3:
                DefaultAnalyticsCollector.d(eventTime, (AnalyticsListener)listener);
                break;
            case 4:
                DefaultAnalyticsCollector.a(eventTime, (AnalyticsListener)listener);
                break;
            // Selectors 5 and above, and any negative byte, all reach i0, so only 0 to 4 pick the
            // other five methods.
            default:
                DefaultAnalyticsCollector.i0(eventTime, (AnalyticsListener)listener);
        }

    }
}
