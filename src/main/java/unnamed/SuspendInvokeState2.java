/*
 * Continuation that stores the locals and state of a suspended readBlocks call on an
 * SdCardBlockDevice, so the call can resume from them.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendInvokeState2 extends Continuation2 {
    public int attempt;
    public int count;
    public long deadlineNanos;
    public long endNanos;
    public int flags;
    public int index;
    public int limit;
    public long lastNanos;
    public int offset;
    public final SdCardBlockDevice owner;
    public Object result;
    public Object scratch;
    public long startNanos;
    public int state;

    public SuspendInvokeState2(SdCardBlockDevice sdCardBlockDevice, Continuation continuation2) {
        super(continuation2);
        this.owner = sdCardBlockDevice;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of flags is set before readBlocks is re-entered with this object, and the
        // resumed value is saved first in result. readBlocks receives this continuation so it can
        // read the saved fields.
        this.flags |= Integer.MIN_VALUE;
        return this.owner.readBlocks(0L, 0, this);
    }
}
