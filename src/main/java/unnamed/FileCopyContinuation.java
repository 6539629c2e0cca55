/*
 * Keeps the locals of one DiskImageOps.copyFatFragments call while it is suspended. These are the
 * output stream, buffers, callbacks, two Closeables and a FileChannel, a List with its Iterator
 * and current TrackEntry2, and the long and int counters.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import java.io.Closeable;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FileCopyContinuation extends Continuation2 {
    public OutputStream L$0;
    public byte[] L$1;
    public ByteBuffer L$2;
    public Function0 L$3;
    public Function1 L$4;
    public Closeable L$5;
    public Closeable L$6;
    public FileChannel L$7;
    public List L$8;
    public Iterator L$9;
    public TrackEntry2 L$10;
    public long J$0;
    public long J$1;
    public long J$2;
    public long J$3;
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
    public Object result;
    public int label;
    public final DiskImageOps this$0;

    public FileCopyContinuation(DiskImageOps diskImageOps, Continuation continuation) {
        super(continuation);
        this.this$0 = diskImageOps;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the resumed value and sets the sign bit of label, which by Kotlin's suspend
        // convention flags a resumption. It then re-enters copyFatFragments with this frame so it
        // continues from the saved locals.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.copyFatFragments(null, null, null, null, null, null, null, null, this);
    }
}
