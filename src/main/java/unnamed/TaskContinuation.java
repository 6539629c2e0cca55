/*
 * Holds the suspended state for ModalFlowCollector.emitStartOnce and re-enters that method on
 * resume.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class TaskContinuation extends Continuation2 {
    public Object resultSlot;
    public int stateLabel;
    public final ModalFlowCollector owner;

    public TaskContinuation(ModalFlowCollector collector,
                            Continuation continuation) {
        super(continuation);
        this.owner = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultSlot = obj;
        // Here the sign bit is set on stateLabel itself. resultSlot stores the resumed value
        // before emitStartOnce is re-entered with 0.
        this.stateLabel |= 0x80000000;
        return this.owner.emitStartOnce(0, this);
    }
}
