/*
 * Continuation for LongArrayOwner.reportMoveProgress that keeps position, length and index fields
 * alongside the resume value and the state word.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class MoveProgressContinuation extends Continuation2 {
    public Object result;
    public final LongArrayOwner owner;
    public long position;
    public long length;
    public int index;
    public int state;

    public MoveProgressContinuation(LongArrayOwner owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object x) {
        this.result = x;
        // sign bit marks this call as a resumption of the suspended function
        this.state |= 0x80000000;
        // Resumes by calling reportMoveProgress with zero for every numeric argument and this
        // object as the continuation.
        return this.owner.reportMoveProgress(0L, 0L, 0, this);
    }
}
