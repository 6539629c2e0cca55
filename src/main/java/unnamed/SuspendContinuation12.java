/*
 * Saved state for resuming the suspending detectDdCommand on SdCardBlockDevice: the fields keep
 * its locals across suspensions, and invokeSuspend re-enters that method with this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import java.util.Iterator;

public final class SuspendContinuation12 extends Continuation2 {
    public int label;
    public byte[] buffer;
    public Iterator iterator;
    public Object result;
    public String name;
    public boolean flag;
    public final SdCardBlockDevice owner;
    public SdCardBlockDevice device;

    public SuspendContinuation12(SdCardBlockDevice sdCardBlockDevice, Continuation continuation2) {
        super(continuation2);
        this.owner = sdCardBlockDevice;
    }

    @Override // unnamed.Continuation2
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit marks the call as a resume with saved state, not a fresh start.
        this.label |= Integer.MIN_VALUE;
        return this.owner.detectDdCommand(this);
    }
}
