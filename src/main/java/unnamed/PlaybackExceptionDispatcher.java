/*
 * ListenerSet.Event that replays a playback error on each AnalyticsListener. It stores an event
 * time and a PlaybackException, and invoke passes both, plus the listener, to a static
 * DefaultAnalyticsCollector helper. Kind 0 selects o0 and every other kind selects h.
 */
package unnamed;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class PlaybackExceptionDispatcher implements ListenerSet.Event {

    public final byte kind;
    public final AnalyticsListener.EventTime eventTime;
    public final PlaybackException error;

    public PlaybackExceptionDispatcher(AnalyticsListener.EventTime eventTime, PlaybackException error,byte kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.error = error;
    }

    @Override
    public final void invoke(Object listener) {

        switch (kind){
            case 0:
                // The listener is cast without a check, so a listener of another type throws
                // ClassCastException.
                DefaultAnalyticsCollector.o0(this.eventTime,this.error,(AnalyticsListener)listener);
                break;

            default:
                DefaultAnalyticsCollector.h(this.eventTime,this.error,(AnalyticsListener)listener);
                break;
        }


    }
}
