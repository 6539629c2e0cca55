/*
 * Holds a suspended DriveUtils.readFsInfoCounts call, keeping an index, a device and two byte
 * arrays between suspensions. invokeSuspend saves the result, sets label's sign bit, and calls
 * that method again, passing null and this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendableContinuation extends Continuation2 {
    public final DriveUtils owner;
    public Object result;
    public int label;
    public int index;
    public ChildBlockDevice device;
    public byte[] data;
    public byte[] expected;

    public SuspendableContinuation(DriveUtils owner, Continuation uCont) {
        super(uCont);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.readFsInfoCounts(null, this);
    }
}
