/*
 * Listener-set event that carries an event time and one flag. On invoke it hands both, plus the
 * listener cast to the analytics listener type, to one of four static collector handlers chosen by
 * the opcode. Opcodes 0, 1 and 2 each have their own handler, and every other value falls through
 * to the default one.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEventInvoker3 implements ListenerSet.Event {
    public final boolean flag;
    public final AnalyticsListener.EventTime eventTime;
    public final byte opcode;
    
    /**
     * The opcode is stored unchecked; a value such as 7 is not rejected but ends up at L.
     */
    public AnalyticsEventInvoker3(AnalyticsListener.EventTime eventTime, boolean flag, byte opcode) {
        this.opcode = opcode;
        this.eventTime = eventTime;
        this.flag = flag;
    }
    
    @Override
    public final void invoke(Object listener) {
        switch (this.opcode) {
            case 0: {
                DefaultAnalyticsCollector.q0(this.eventTime, this.flag, (AnalyticsListener) listener);
                return;
            }
            case 1: {
                DefaultAnalyticsCollector.G(this.eventTime, this.flag, (AnalyticsListener) listener);
                return;
            }
            case 2: {
                DefaultAnalyticsCollector.x(this.eventTime, this.flag, (AnalyticsListener) listener);
                return;
            }
            default: {
                DefaultAnalyticsCollector.L(this.eventTime, this.flag, (AnalyticsListener) listener);
                return;
            }
        }
    }
}
