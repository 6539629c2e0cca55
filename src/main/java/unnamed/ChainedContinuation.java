/*
 * Resumption state for a suspended detectCommands call on an SdCardBlockDevice, storing the
 * delivered result and stage label.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ChainedContinuation extends Continuation2 {
    public SdCardBlockDevice delegate;
    public Object             result;
    public int                label;
    public final SdCardBlockDevice owner;

    public ChainedContinuation(SdCardBlockDevice sdCardBlockDevice, Continuation continuation2) {
        super(continuation2);
        this.owner = sdCardBlockDevice;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit keeps the stage stored in the lower bits of label while marking this
        // object as the one being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.owner.detectCommands(this);
    }
}
