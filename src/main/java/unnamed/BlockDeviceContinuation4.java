/*
 * Coroutine continuation for DriveUtils.formatFat32. Its public fields hold values that
 * formatFat32 reads and writes while this object is passed to it, and resuming the continuation
 * calls formatFat32 again with this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import com.torbera.blockdevice.BlockDevice;

public final class BlockDeviceContinuation4 extends Continuation2 {
    public int savedInt1;
    public int savedInt2;
    public int savedInt3;
    public int savedInt4;
    public int savedInt5;
    public int savedInt6;
    public int savedInt7;
    public int savedInt8;
    public int savedInt9;
    public long savedLong1;
    public long savedLong2;
    public long savedLong3;
    public long savedLong4;
    public Object result;
    public int label;
    public BlockDevice device;
    public ByteSource source;
    public PathBuilder2 pathBuilder;
    public byte[] savedBytes1;
    public byte[] savedBytes2;
    public byte[] savedBytes3;
    public byte[] savedBytes4;
    public int savedInt10;
    public final DriveUtils utils;

    public BlockDeviceContinuation4(DriveUtils utils, Continuation continuation) {
        super(continuation);
        this.utils = utils;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws DriveException {
        this.result = obj;
        // This sets the sign bit of label and leaves the low bits unchanged, so label 3 becomes
        // 0x80000003 and the step number is still readable. formatFat32 is then called with null
        // and zero arguments and this object.
        this.label |= Integer.MIN_VALUE;
        return this.utils.formatFat32(null, 0, null, null, this);
    }
}
