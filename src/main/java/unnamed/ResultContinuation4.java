/*
 * Holds a suspended ScsiBlockDevice.transferBuffers call. Its fields keep the buffers, indexes,
 * flags, offsets and errors between suspensions. invokeSuspend stores the resumed result, sets the
 * sign bit of label, and re-enters transferBuffers passing this object, with null and false as the
 * other arguments.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import java.nio.ByteBuffer;

public final class ResultContinuation4 extends Continuation2 {
    public final ScsiBlockDevice owner;
    public TransferRequest source;
    public ByteBuffer[] buffers;
    public ByteBuffer buffer;
    public int bufferCount;
    public int innerIndex;
    public int outerIndex;
    public Throwable firstError;
    public Throwable secondError;
    public Object result;
    public int label;
    public boolean reading;
    public boolean writing;
    public boolean closing;
    public int readOffset;
    public int writeOffset;

    public ResultContinuation4(ScsiBlockDevice owner, Continuation uCont) {
        super(uCont);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.transferBuffers(null, null, false, this);
    }
}
