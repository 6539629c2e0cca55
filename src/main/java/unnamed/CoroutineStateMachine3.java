/*
 * Suspension frame for NetworkReachability.isReachable that keeps its iterator, index and label
 * across suspensions; on resume it stores the result and reenters isReachable with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import java.util.Iterator;

public final class CoroutineStateMachine3 extends Continuation2 {
    public int index;
    public Iterator iterator;
    public Object result;
    public int label;
    public final NetworkReachability this$NetworkReachability;

    public CoroutineStateMachine3(NetworkReachability networkReachability, Continuation completion) {
        super(completion);
        this.this$NetworkReachability = networkReachability;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label before reentering, which flags this frame as a resumption for
        // isReachable.
        this.label |= Integer.MIN_VALUE;
        return this.this$NetworkReachability.isReachable(this);
    }
}
