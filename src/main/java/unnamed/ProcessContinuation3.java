/*
 * Holds the suspended state for DriveUtils.readAndVerify and re-enters that method when resumed.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ProcessContinuation3 extends Continuation2 {
    public long positionSlot;
    public int stateLabel;
    public Object result;
    public int resumeFlags;
    public final DriveUtils processor;

    public ProcessContinuation3(DriveUtils driveUtils, Continuation continuation) {
        super(continuation);
        this.processor = driveUtils;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of resumeFlags, then re-enters with null and zero placeholders. Only
        // this continuation carries data into the call.
        this.resumeFlags |= 0x80000000;
        return this.processor.readAndVerify(null, 0L, null, 0, 0, this);
    }
}
