package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Suspension state for {@link SdCardBlockDevice#readBlockWith}; locals that live across suspension
 * points are kept in the fields of this class.
 */
public final class SuspendContinuation13 extends Continuation2 {
    /**
     * Fields keep readBlockWith's state while it is suspended.
     */
    public final SdCardBlockDevice owner;
    public byte[] buffer;
    public int offset;
    public int count;
    public int flags;
    public int index;
    public int length;
    public long startTime;
    public Object result;
    public int label;
    public long endTime;

    public SuspendContinuation13(SdCardBlockDevice owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Setting the sign bit of label tells readBlockWith that this call resumes a suspended run
        // rather than starting a new one.
        this.label |= Integer.MIN_VALUE;
        return this.owner.readBlockWith(0L, null, 0, 0, this);
    }
}
