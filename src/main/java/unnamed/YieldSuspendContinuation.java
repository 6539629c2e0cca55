/*
 * Continuation object that resumes Fat32Defragmenter.moveItemWithRetry, with three int fields that
 * can hold values across suspensions.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class YieldSuspendContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final Fat32Defragmenter owner;
    public int firstSaved;
    public int secondSaved;
    public int thirdSaved;

    public YieldSuspendContinuation(Fat32Defragmenter fat32Defragmenter, Continuation continuation) {
        super(continuation);
        this.owner = fat32Defragmenter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Saves the resumed value and sets label's sign bit, then re-enters moveItemWithRetry with
        // 0 as its first argument and this object as continuation.
        this.result = obj;
        this.label |= 0x80000000;
        return this.owner.moveItemWithRetry(0, this);
    }
}
