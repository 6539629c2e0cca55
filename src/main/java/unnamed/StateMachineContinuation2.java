/*
 * Saved-state object for a suspended DeviceReportSession.refreshCache call, keeping its cursor
 * fields across suspension.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class StateMachineContinuation2 extends Continuation2 {
    public DeviceReportSession cursor;
    public DeviceReportSession nextCursor;
    public Object result;
    public int resultState;

    public final DeviceReportSession this$0;

    public StateMachineContinuation2(DeviceReportSession deviceReportSession, Continuation continuation) {
        super(continuation);
        this.this$0 = deviceReportSession;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.resultState |= Integer.MIN_VALUE;
        return this.this$0.refreshCache(this);
    }
}
