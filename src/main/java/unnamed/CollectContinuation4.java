/*
 * Continuation for CollectStateMachine.collect that holds an iterator and a ConfigScope beside the
 * label and result. On resumption, invokeSuspend saves the result, flags label and calls collect
 * again with null arguments and itself.
 */
package unnamed;

import java.util.Iterator;

import kotlin.coroutines.Continuation;

public final class CollectContinuation4 extends Continuation2 {
    public Iterator iterator;
    public Object result;
    public int label;
    public ConfigScope source;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the call as a resumption of the suspended state machine
        this.label |= 0x80000000;
        return CollectStateMachine.collect(null, null, this);
    }

    public CollectContinuation4(Continuation continuation) {
        super(continuation);
    }
}
