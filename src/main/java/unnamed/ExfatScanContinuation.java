/*
 * Continuation frame for ExfatDefragmenter.scanFileSystem. It keeps the scan state, the map array
 * and the current, next and last assigned cluster positions across suspension.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ExfatScanContinuation extends Continuation2 {
    public Object result;
    public final ExfatDefragmenter defragmenter;
    public int label;
    public ScanState state;
    public long[] map;
    public int cluster;
    public int next;
    public int lastAssigned;

    public ExfatScanContinuation(ExfatDefragmenter exfatDefragmenter, Continuation continuation) {
        super(continuation);
        this.defragmenter = exfatDefragmenter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting label's sign bit marks the frame as resumed, so scanFileSystem continues from
        // the saved positions.
        this.label |= Integer.MIN_VALUE;
        return this.defragmenter.scanFileSystem(this);
    }
}
