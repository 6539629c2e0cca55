/*
 * Wraps a MediaMetadata as a Media3 ListenerSet.Event. invoke hands the stored EventTime, the
 * metadata and the listener, cast to AnalyticsListener, to DefaultAnalyticsCollector.F for
 * selector 0 or to f0 for any other selector.
 */
package unnamed;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class MetadataEventInvoker implements ListenerSet.Event {
    public final byte outerType;
    public final AnalyticsListener.EventTime outer;
    public final MediaMetadata metadata;

    public MetadataEventInvoker(final AnalyticsListener.EventTime outer, final MediaMetadata metadata, final byte type) {
        this.outerType = type;
        this.outer = outer;
        this.metadata = metadata;
    }

    /**
     * The same EventTime and metadata go to every listener the set invokes this event for, so one
     * instance delivers one snapshot to all of them.
     */
    public final void invoke(final Object event) {
        switch(this.outerType) {
            case 0: {
                MediaMetadata metadata = this.metadata;
                AnalyticsListener.EventTime eventTime = this.outer;
                DefaultAnalyticsCollector.F(eventTime, metadata, (AnalyticsListener)event);
                break;
            }
            default: {
                MediaMetadata metadata = this.metadata;
                AnalyticsListener.EventTime eventTime = this.outer;
                DefaultAnalyticsCollector.f0(eventTime, metadata, (AnalyticsListener)event);
            }
        }

    }
}
