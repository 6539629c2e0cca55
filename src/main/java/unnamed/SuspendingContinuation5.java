/*
 * Continuation for SdCardBlockDevice.checkDevicePresent. On resume it stores the result and calls
 * that method again with this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendingContinuation5 extends Continuation2 {
    public int resultState;
    public Object result;
    public final SdCardBlockDevice owner;

    public SuspendingContinuation5(SdCardBlockDevice owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit signals a resume; the other bits of resultState stay as they were.
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.checkDevicePresent(this);
    }
}
