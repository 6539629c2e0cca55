/*
 * Packs an analytics event time, an int and a flag into a listener-set event so the same values
 * can be replayed to every registered analytics listener. When the listener set calls invoke with
 * one listener, the byte opcode picks which static collector handler gets the three stored values
 * plus that listener. All fields are final, so each listener sees identical arguments no matter
 * how many times invoke runs.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventInvoker22 implements ListenerSet.Event {
    public final boolean flag;
    public final int windowIndex;
    public final AnalyticsListener.EventTime eventTime;
    public final byte opcode;
    
    /**
     * General constructor: opcode 0 routes to E, 1 to v, and any other value to N.
     */
    public AnalyticsEventInvoker22(AnalyticsListener.EventTime eventTime, boolean flag, int windowIndex, byte opcode) {
        this.opcode = opcode;
        this.eventTime = eventTime;
        this.flag = flag;
        this.windowIndex = windowIndex;
    }
    
    /**
     * Shortcut that fixes the opcode at 1; its parameters come as int then flag, the reverse of
     * the general constructor, so swapping them compiles only because the types differ.
     */
    public AnalyticsEventInvoker22(final AnalyticsListener.EventTime eventTime, final int windowIndex, final boolean flag) {
        this.opcode = 1;
        this.eventTime = eventTime;
        this.windowIndex = windowIndex;
        this.flag = flag;
    }

    @Override
    public final void invoke(Object listener) {
        // The listener arrives as Object and is cast inside each branch, so a listener of the
        // wrong type fails with ClassCastException only at dispatch time.
        switch (this.opcode) {
            case 0: {
                DefaultAnalyticsCollector.E(this.eventTime, this.windowIndex, this.flag, (AnalyticsListener) listener);
                return;
            }
            case 1: {
                DefaultAnalyticsCollector.v(this.eventTime, this.windowIndex, this.flag, (AnalyticsListener) listener);
                return;
            }
            default: {
                DefaultAnalyticsCollector.N(this.eventTime, this.windowIndex, this.flag, (AnalyticsListener) listener);
                return;
            }
        }
    }
}
