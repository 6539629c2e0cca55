package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Keeps the state of a suspended process call between suspensions.
 */
public final class ProcessContinuation extends Continuation2 {
    public Object result;
    public final CacheHolder owner;
    public int state;

    public ProcessContinuation(CacheHolder owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object x) {
        this.result = x;
        // sign bit marks this call as a resumption of the suspended function
        this.state |= 0x80000000;
        // Passes null for the first argument, so the resumed call must not rely on it.
        return this.owner.process(null, this);
    }
}
