/*
 * Resumption state for Fat32Defragmenter.runPass. On resume it stores the result and sets the sign
 * bit of label while keeping its low bits. It then calls runPass again on the same defragmenter,
 * passing this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class Fat32DefragmenterContinuation extends Continuation2 {
    public long savedLong;
    public Object result;
    public int label;
    public final Fat32Defragmenter defragmenter;

    public Fat32DefragmenterContinuation(Fat32Defragmenter fat32Defragmenter, Continuation continuation) {
        super(continuation);
        this.defragmenter = fat32Defragmenter;
    }

    @Override // unnamed.Continuation2
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.defragmenter.runPass(this);
    }
}
