/*
 * Continuation object that resumes ReturnOwner.process after a suspension.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ProcessSuspendContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final ReturnOwner owner;

    public ProcessSuspendContinuation(ReturnOwner returnOwner, Continuation continuation) {
        super(continuation);
        this.owner = returnOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the resumed value and sets the sign bit of label, then calls process again with
        // this object and a null first argument.
        this.result = obj;
        this.label |= 0x80000000;
        return this.owner.process(null, this);
    }
}
