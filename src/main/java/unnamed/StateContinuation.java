/*
 * Keeps the locals of Fat32Defragmenter.planLayout (four LongCounters, a name, a cluster chain map
 * and an offset) across suspensions, and re-enters planLayout with itself on resumption.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class StateContinuation extends Continuation2 {
    public LongCounter keyA;
    public LongCounter keyB;
    public LongCounter keyC;
    public LongCounter keyD;
    public String name;
    public Object result;
    public int state;
    public final Fat32Defragmenter this$0;
    public ClusterChainMap this$1;
    public long offset;

    public StateContinuation(Fat32Defragmenter fat32Defragmenter, Continuation continuation2) {
        super(continuation2);
        this.this$0 = fat32Defragmenter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in state marks the resumed call; planLayout's first two arguments are
        // passed as null.
        this.state |= Integer.MIN_VALUE;
        return this.this$0.planLayout(null, null, this);
    }
}
