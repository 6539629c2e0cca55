/*
 * Holds the saved fields of a suspended ScsiBlockDevice.execute call. Each resume stores the
 * incoming value in result, sets only the top bit of flags (leaving the lower bits as they were),
 * and calls execute again with false and this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class StateContinuation3 extends Continuation2 {
    public int flags;
    public boolean finished;
    public Throwable error;
    public String token;
    public ScsiBlockDevice stream;
    public int offset;
    public int length;
    public int count;
    public Object result;
    public final ScsiBlockDevice owner;

    public StateContinuation3(ScsiBlockDevice scsiBlockDevice, Continuation continuation2) {
        super(continuation2);
        this.owner = scsiBlockDevice;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.execute(false, this);
    }
}
