/*
 * Listener-set event that captures one load's event time, load info and media data. For each
 * listener the set passes to invoke, it forwards all three values plus that listener to one of
 * three static DefaultAnalyticsCollector methods, chosen by the type byte. Every listener call
 * receives the same captured values.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

public final class LoadEventNotifier implements ListenerSet.Event {

    public final byte type;
    public final MediaLoadData data;
    public final LoadEventInfo info;
    public final AnalyticsListener.EventTime time;

    public LoadEventNotifier(
            AnalyticsListener.EventTime eventTime,
            LoadEventInfo loadEventInfo,
            MediaLoadData data,
            byte mediaType) {

        this.type = mediaType;
        this.time = eventTime;
        this.info = loadEventInfo;
        this.data = data;
    }

    @Override
    public final void invoke(Object o) {
        // The set hands over each listener as Object, so anything that is not an AnalyticsListener
        // throws ClassCastException here.
        AnalyticsListener listener = (AnalyticsListener) o;
        switch (type) {
            case 0:
                DefaultAnalyticsCollector.s(time, info, data, listener);
                break;
            case 1:
                DefaultAnalyticsCollector.o0(time, info, data, listener);
                break;
            default:

                DefaultAnalyticsCollector.p(time, info, data, listener);
        }
    }
}
