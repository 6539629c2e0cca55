/*
 * Listener-set event that captures an event time and media load data once. On each invoke it
 * passes them, with the listener it is given, to one of two static DefaultAnalyticsCollector
 * callbacks.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.MediaLoadData;

public final class LoadEventInvoker implements ListenerSet.Event {
    public final byte kind;
    public final AnalyticsListener.EventTime time;
    public final MediaLoadData data;

    public LoadEventInvoker(AnalyticsListener.EventTime time, MediaLoadData data, byte kind) {
        this.kind = kind;
        this.time = time;
        this.data = data;
    }

    @Override
    public final void invoke(Object s) {
        // Kind 0 calls DefaultAnalyticsCollector.V and every other kind calls
        // DefaultAnalyticsCollector.b. Both take the same three arguments, so kind alone decides
        // which callback each listener receives.
        switch (this.kind) {
            case 0:
                DefaultAnalyticsCollector.V(
                        this.time,
                        this.data,
                        (AnalyticsListener) s
                );
                return;

            default:
                DefaultAnalyticsCollector.b(
                        this.time,
                        this.data,
                        (AnalyticsListener) s
                );
                return;
        }
    }
}
