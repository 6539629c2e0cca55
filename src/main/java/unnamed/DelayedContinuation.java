/*
 * Coroutine state object for ExfatFatTable.read, keeping offset and length across suspensions.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class DelayedContinuation extends Continuation2 {
    public long offset;
    public long length;
    public Object result;
    public int label;
    public final ExfatFatTable owner;

    public DelayedContinuation(ExfatFatTable fatTable, Continuation continuation) {
        super(continuation);
        this.owner = fatTable;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label tells read that it is being resumed with this saved state, not
        // called fresh.
        this.label |= Integer.MIN_VALUE;
        return this.owner.read(0L, this);
    }
}
