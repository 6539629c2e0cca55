/*
 * Wraps an event time and a window index as a ListenerSet.Event, so that one captured call can be
 * replayed on each registered AnalyticsListener. The kind byte chooses which static
 * DefaultAnalyticsCollector helper receives the event time, the index and the listener.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventDispatcher implements ListenerSet.Event {

    public final byte kind;
    public final AnalyticsListener.EventTime eventTime;
    public final int windowIndex;

    public AnalyticsEventDispatcher(AnalyticsListener.EventTime eventTime, int windowIndex, byte kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.windowIndex = windowIndex;
    }

    @Override
    public final void invoke(Object listener) {

        // Kinds 0 to 4 each map to their own helper. Any other value, such as 5 or -1, goes to the
        // default branch, which calls p0. Java matches case labels before default whatever their
        // order, and every branch breaks, so nothing falls through.
        switch (kind) {

            case 0:{
                int ai = this.windowIndex;

                // The listener is cast without a check, so a listener of another type throws
                // ClassCastException here.
                DefaultAnalyticsCollector.n(this.eventTime, ai, (AnalyticsListener)listener);
                break;
            }
            case 3:{
                int ai = this.windowIndex;

                DefaultAnalyticsCollector.m0(this.eventTime, ai, (AnalyticsListener)listener);
                break;
            }
            default:{
                int ai = this.windowIndex;

                DefaultAnalyticsCollector.p0(this.eventTime, ai, (AnalyticsListener)listener);
                break;
            }
            case 4:{
                int ai = this.windowIndex;

                DefaultAnalyticsCollector.e(this.eventTime, ai, (AnalyticsListener)listener);
                break;
            }
            case 1:{
                int ai = this.windowIndex;

                DefaultAnalyticsCollector.k(this.eventTime, ai, (AnalyticsListener)listener);
                break;
            }

            case 2:{

                int ai = this.windowIndex;

                DefaultAnalyticsCollector.r0(this.eventTime, ai, (AnalyticsListener)listener);
                break;
            }


        }


    }
}
