package unnamed;

import kotlin.coroutines.Continuation;

public final class EmitContinuation2 extends Continuation2 {
    public Object result;
    public int label;
    public final ModalFlowCollector owner;

    public EmitContinuation2(ModalFlowCollector modalFlowCollector, Continuation continuation) {
        super(continuation);
        this.owner = modalFlowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells emit to resume at the saved label. The null value is ignored then.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit((Object) null, this);
    }
}
