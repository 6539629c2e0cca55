/*
 * Holds the suspended state of BlockDeviceFileSystem2.openStream: text and result keep values
 * across the suspension, and label records where to resume.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class TaskContinuation0 extends Continuation2 {
    public String text;
    public Object result;
    public int label;
    public final BlockDeviceFileSystem2 owner;

    public TaskContinuation0(BlockDeviceFileSystem2 owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells openStream this call is a resumption, so it reads its saved state
        // from this object instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.owner.openStream(null, this);
    }
}
