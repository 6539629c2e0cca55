/*
 * Continuation object for SourcedFlowCollector.emit. On resume it stores the result, sets the sign
 * bit of resultLabel and calls owner.emit again with a null value and itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class EmitContinuation3 extends Continuation2 {
    public final SourcedFlowCollector owner;
    public Object result;
    public int resultLabel;

    public EmitContinuation3(SourcedFlowCollector sourcedFlowCollector, Continuation continuation) {
        super(continuation);
        this.owner = sourcedFlowCollector;
    }

    @Override // unnamed.Continuation2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultLabel |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
