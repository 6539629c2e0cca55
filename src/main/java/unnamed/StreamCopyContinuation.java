/*
 * Suspended state of FatOps.copyFromUri. Fields hold the buffer, streams, source, progress and
 * finish callbacks, closeables and chunk counters, so the copy can continue after each suspension.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StreamCopyContinuation extends Continuation2 {
    public long bytesCopied;
    public int chunkIndex;
    public int chunkCount;
    public Object result;
    public int label;
    public byte[] buffer;
    public InputStream inputStream;
    public FileOutputStream outputStream;
    public Counter source;
    public Function0 onFinished;
    public Function1 onProgress;
    public Closeable outputResource;
    public Closeable inputResource;
    public final FatOps copier;

    public StreamCopyContinuation(FatOps fatOps, Continuation continuation2) {
        super(continuation2);
        this.copier = fatOps;
    }

    @Override
    public final Object invokeSuspend(Object result) throws IOException {
        this.result = result;
        // Setting the sign bit marks a resume; copyFromUri is re-entered with placeholder
        // arguments and this object.
        this.label |= Integer.MIN_VALUE;
        return copier.copyFromUri(null, null, null, 0L, null, null, this);
    }
}
