/*
 * Holds a suspended CacheHolder.load call, keeping counters and flags in fields between
 * suspensions. invokeSuspend records the resumed result, sets the sign bit of label, and calls
 * load again passing this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class FlagsContinuation extends Continuation2 {
    public final CacheHolder owner;
    public int count;
    public int attempt;
    public Object result;
    public int label;
    public boolean isLocked;
    public boolean isClosed;
    public boolean isDone;
    public boolean isPending;
    public boolean isActive;
    public boolean wasSet;

    public FlagsContinuation(CacheHolder owner, Continuation uCont) {
        super(uCont);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(false, false, false, this);
    }
}
