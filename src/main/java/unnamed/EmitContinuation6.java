/*
 * Holds the state of a suspended FirstMatchCollector.emit call: the resume label, a saved
 * collector and a saved value. invokeSuspend stores the result, sets the label's sign bit and
 * calls emit again with a null value and itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class EmitContinuation6 extends Continuation2 {
    public FirstMatchCollector savedCollector;
    public final FirstMatchCollector owner;
    public Object result;
    public int label;
    public Object savedValue;

    public EmitContinuation6(FirstMatchCollector firstMatchCollector, Continuation continuation) {
        super(continuation);
        this.owner = firstMatchCollector;
    }

    @Override // unnamed.Continuation2
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
