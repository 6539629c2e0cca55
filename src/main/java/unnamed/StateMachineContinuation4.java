/*
 * Continuation frame for ScsiBlockDevice.processCommand. On resume it stores the result, sets
 * label's top bit and calls processCommand again with itself. The two spilled ints hold values
 * kept across suspension.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class StateMachineContinuation4 extends Continuation2 {
    public int spilledFirst;
    public int spilledSecond;
    public int label;
    public Object result;
    public final ScsiBlockDevice device;

    public StateMachineContinuation4(ScsiBlockDevice scsiBlockDevice, Continuation continuation) {
        super(continuation);
        this.device = scsiBlockDevice;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.device.processCommand(this);
    }
}
