/*
 * A continuation for ImportController.runImport. When resumed, it saves the result, sets the sign
 * bit of suspendFlags, and calls runImport again, passing itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendOwnerContinuation extends Continuation2 {

    public final ImportController owner;
    public Object result;
    public int suspendFlags;

    public SuspendOwnerContinuation(ImportController controller, Continuation continuation) {
        super(continuation);
        this.owner = controller;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.suspendFlags |= Integer.MIN_VALUE;
        return this.owner.runImport(this);
    }
}
