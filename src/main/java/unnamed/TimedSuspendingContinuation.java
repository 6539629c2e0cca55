/*
 * Resumption object for ExfatFatTable.processRange. It holds the resumed value, a label and three
 * long slots. On resumption it records the value, sets the top bit of label and calls processRange
 * again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class TimedSuspendingContinuation extends Continuation2 {

    public final ExfatFatTable owner;

    public Object result;

    /**
     * The three long slots are fields of this object, so their values outlast the suspension.
     */
    public long startTime;

    public long endTime;

    public long elapsed;

    public int label;

    public TimedSuspendingContinuation(ExfatFatTable fatTable, Continuation continuation2) {
        super(continuation2);
        this.owner = fatTable;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Both long arguments are 0 on resumption; the call gets this object so it can read the
        // stored fields.
        return this.owner.processRange(0L, 0L, this);
    }
}
