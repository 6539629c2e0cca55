/*
 * Holds the suspended state of ImageCacheHolder.awaitResult: each resume stores the incoming value
 * and calls that method again with this object, so it continues where it stopped.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

public final class AwaitResultContinuation extends Continuation2 {
    public CoroutineScope scope;
    public Object result;
    public int labelBits;
    public final ImageCacheHolder owner;

    public AwaitResultContinuation(ImageCacheHolder imageCacheHolder, Continuation continuation) {
        super(continuation);
        this.owner = imageCacheHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.awaitResult(this);
    }
}
