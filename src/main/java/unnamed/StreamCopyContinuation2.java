/*
 * Suspension frame for CacheHolder.copyStream. Its public fields hold the copy's offsets, chunk
 * bounds, buffers, channel, open input and output resources, retry count and completion callback
 * across suspensions. invokeSuspend re-enters copyStream with this frame, passing null and zero
 * for every other argument.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import kotlin.jvm.functions.Function0;

public final class StreamCopyContinuation2 extends Continuation2 {
    public final CacheHolder cacheHolder;
    public long chunkEnd;
    public long chunkStart;
    public int chunkSize;
    public ByteBuffer byteBuffer;
    public byte[] buffer;
    public int bufferIndex;
    public FileChannel fileChannel;
    public Closeable outputResource;
    public Closeable inputResource;
    public long writeOffset;
    public long readOffset;
    public ProgressDialogFragment sourceReader;
    public int retryCount;
    public Function0 onComplete;
    public Object pendingResult;
    public int resumeState;
    public OutputStream outputStream;

    public StreamCopyContinuation2(CacheHolder cacheHolder, Continuation continuation2) {
        super(continuation2);
        this.cacheHolder = cacheHolder;
    }

    @Override
    public final Object invokeSuspend(Object o) throws IOException, CancelledException2 {
        this.pendingResult = o;
        // OR-ing in the sign bit leaves the lower bits of resumeState unchanged before re-entry.
        this.resumeState |= Integer.MIN_VALUE;
        return this.cacheHolder.copyStream(null, null, null, 0L, null, null, this);
    }
}
