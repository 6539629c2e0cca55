/*
 * Continuation for ScsiBlockDevice.exchangeData. Resuming it stores the result, sets the sign bit
 * of label and calls exchangeData again with this object, whose fields carry the values that
 * exchangeData works with.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class DataContinuation extends Continuation2 {
    public Integer savedBoxedInt;
    public byte[] savedBytes;
    public int savedInt1;
    public int savedInt2;
    public int savedInt3;
    public Object result;
    public int label;
    public final ScsiBlockDevice device;

    public DataContinuation(ScsiBlockDevice device, Continuation continuation) {
        super(continuation);
        this.device = device;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.device.exchangeData(this);
    }
}
