/*
 * Continuation for the owner's findExistingPopsName, holding an iterator, current item, index and
 * other fields across suspensions; each resumption re-enters that method with this continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import java.util.Iterator;

public final class SuspendingIteratorContinuation extends Continuation2 {
    public Iterator iterator;
    public Object current;
    public int index;
    public int labelBits;
    public Object result;
    public final PopsStorage owner;
    public FileSystemAccess state;

    public SuspendingIteratorContinuation(PopsStorage owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the sign bit of labelBits, leaving the lower bits untouched, before
        // re-entering the method.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.findExistingPopsName(null, this);
    }
}
