/*
 * Continuation frame for ExfatFatTable.readWindow that carries two long fields, a FatWindow, the
 * resumed result and a state label.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class LongOffsetContinuation extends Continuation2 {
    public long savedLong0;
    public long savedLong1;
    public FatWindow fatWindow;
    public Object result;
    public int label;
    public final ExfatFatTable owner;

    public LongOffsetContinuation(ExfatFatTable fatTable, Continuation completion) {
        super(completion);
        this.owner = fatTable;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-enters readWindow with 0L and this frame once the label's sign bit is set.
        return this.owner.readWindow(0L, this);
    }
}
