/*
 * Continuation frame that keeps NtfsBootWriter.writeBootSectors' state, including the backup
 * device, across suspension.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class BootSectorsContinuation extends Continuation2 {
    public Object result;
    public int label;
    public ChildBlockDevice backup;

    public BootSectorsContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting label's sign bit marks the frame as resumed, so writeBootSectors reuses it.
        this.label |= Integer.MIN_VALUE;
        return NtfsBootWriter.writeBootSectors(null, this);
    }
}
