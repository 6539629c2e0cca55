/*
 * Suspended state for ScsiBlockDevice.execute. When resumed, it stores the result, sets the sign
 * bit of label and calls execute again with itself, so execute can read both values.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendContinuationState extends Continuation2 {

    public Object result;
    public int label;
    public final ScsiBlockDevice scsiDevice;

    public SuspendContinuationState(ScsiBlockDevice scsiDevice, Continuation completion) {
        super(completion);
        this.scsiDevice = scsiDevice;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.scsiDevice.execute(this);
    }
}
