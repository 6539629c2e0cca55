/*
 * Continuation that carries the state of SuspendOperation.execute across suspensions: the label,
 * the last result, and fields for the request, options, scope, handle, value, resource, operation
 * and index.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendContinuation14 extends Continuation2 {

    public final SuspendOperation owner;
    public int label;
    public Object result;
    public OperationRequest request;
    public OperationOptions options;
    public OperationScope scope;
    public OperationHandle handle;
    public Object value;
    public OperationResource resource;
    public SuspendOperation operation;
    public int index;

    public SuspendContinuation14(SuspendOperation owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resumed call, following the Kotlin coroutine convention,
        // before execute is entered again with null arguments and this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, null, null, null, null, null, this);
    }
}
