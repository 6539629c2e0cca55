/*
 * Carries one runBadBlockScan call on a BadBlocksScanner across its suspensions, and this$0 ties
 * the frame to the scanner whose method is re-entered on resume.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import com.torbera.blockdevice.BlockDevice;

import java.util.HashSet;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Suspension frame for BadBlocksScanner.runBadBlockScan. The L$, Z$, I$ and J$ fields hold its locals
 * across suspension points, and label records where to resume.
 */
public final class BlockDeviceContinuation5 extends Continuation2 {
    public BlockDevice L$0;
    public Function2 L$1;
    public Function0 L$2;
    public BlockReport L$3;
    public byte[] L$4;
    public byte[] L$5;
    public byte[] L$6;
    public HashSet L$7;
    public BadBlocksScanner L$8;
    public byte[] L$9;
    public boolean Z$0;
    public boolean Z$1;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public int I$4;
    public int I$5;
    public int I$6;
    public int I$7;
    public int I$8;
    public int I$9;
    public int I$10;
    public int I$11;
    public long J$0;
    public long J$1;
    public long J$2;
    public long J$3;
    /**
     * Value or failure handed in on resumption, kept here for runBadBlockScan to read when it
     * continues.
     */
    public Object result;
    public int label;
    public final BadBlocksScanner this$0;

    public BlockDeviceContinuation5(BadBlocksScanner driveUtils, Continuation continuation) {
        super(continuation);
        this.this$0 = driveUtils;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label follows Kotlin's suspend convention for flagging a
        // resumption, so runBadBlockScan can continue from this frame and its saved locals instead
        // of starting a new call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.runBadBlockScan(null, null, false, null, null, this);
    }
}
