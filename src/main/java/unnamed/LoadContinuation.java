/*
 * Keeps the locals of Fat32Defragmenter.planMoves (pages, retry count, bit sets, timing marks)
 * across suspensions and re-enters planMoves with itself when resumed.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class LoadContinuation extends Continuation2 {
    public int page;
    public int pageCount;
    public int phase;
    public ClusterChainMap request;
    public IntList response;
    public Object result;
    public int retryCount;
    public DirectBitSet session;
    public PlanRequest startMarker;
    public DirectBitSet state;
    public int this$0;
    public final Fat32Defragmenter this$1;
    public long elapsed;
    public long endMarker;
    public long startTime;

    public LoadContinuation(Fat32Defragmenter fat32Defragmenter, Continuation continuation2) {
        super(continuation2);
        this.this$1 = fat32Defragmenter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The int field this$0 serves as the label here; its sign bit marks a resumed call, and
        // planMoves receives null for its first two arguments.
        this.this$0 |= Integer.MIN_VALUE;
        return this.this$1.planMoves(null, null, this);
    }
}
