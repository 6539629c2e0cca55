/*
 * Suspension frame for ExfatFatTable.processAt that holds counters and a FatSectorWriter across a
 * suspension.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendingContinuation6 extends Continuation2 {
    public long fdt;
    public long i;
    public FatSectorWriter writer;
    public Object clusterIterator;
    public int label;
    public final ExfatFatTable this$0;

    public SuspendingContinuation6(ExfatFatTable fatTable, Continuation continuation2) {
        super(continuation2);
        this.this$0 = fatTable;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.clusterIterator = obj;
        // The sign bit marks a resumed frame; the result sits in clusterIterator before processAt
        // is re-entered with 0L.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.processAt(0L, this);
    }
}
