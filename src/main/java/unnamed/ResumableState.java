/*
 * Saved-state object for a suspended ExfatDefragmenter.checkConsolidation call, holding its
 * bitmaps, searcher and position counters across suspension.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ResumableState extends Continuation2 {
    public int count;
    public int index;
    public int phaseIndex;
    public Object result;
    public int resultState;
    public ClusterChainMap searcher;
    public long start;

    public final ExfatDefragmenter this$0;
    public long windowSize;
    public DirectBitSet workingBitmap;
    public DirectBitSet spareBitmap;
    public long workingSize;
    public long position;
    public long limit;

    public ResumableState(ExfatDefragmenter exfatDefragmenter, Continuation continuation) {
        super(continuation);
        this.this$0 = exfatDefragmenter;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.resultState |= Integer.MIN_VALUE;
        return this.this$0.checkConsolidation(null, this);
    }
}
