/*
 * Continuation frame that keeps the locals of FatVolumeCheck.checkBootRecord across suspension, so
 * that call can resume at the step held in label.
 */
package unnamed;

import com.torbera.blockdevice.BlockDevice;

import kotlin.coroutines.Continuation;

public final class BlockDeviceContinuation3 extends Continuation2 {
    public Object result;
    public int label;
    public BlockDevice source;
    public byte[] buffer;
    public int fsPart;

    public BlockDeviceContinuation3(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting label's sign bit marks this frame as resumed, which tells the re-entered
        // checkBootRecord to reuse it.
        this.label |= Integer.MIN_VALUE;
        return FatVolumeCheck.checkBootRecord(null, this);
    }
}
