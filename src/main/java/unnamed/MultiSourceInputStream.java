/*
 * Implements one InputStream over three kinds of source, and every method switches on the kind
 * fixed at construction. Kind 0 reads a ByteSource2 through its ByteReader buffer and, when that
 * buffer is empty, blocks on a ReadEvent to refill it. Kind 1 forwards available, close and both
 * reads to another stream of this class. Kind 2 reads a ByteBuffer and maps mark and reset onto
 * the buffer's own mark.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.InvalidMarkException;

/**
 * Input stream whose source depends on {@code kind}: 0 reads a byte channel,
 * 1 delegates to another stream and 2 reads a byte buffer.
 */
public final class MultiSourceInputStream extends InputStream {
    public final byte kind;
    public final Object source;

    @Override // java.io.InputStream
    public final int available() throws IOException {
        switch (this.kind) {
            case 1:
                return ((MultiSourceInputStream) this.source).available();
            case 2:
                ByteBuffer byteBuffer = (ByteBuffer) this.source;
                return byteBuffer.remaining();
            default:
                // Kind 0 gets InputStream's default of 0, so callers cannot see how much is
                // already buffered.
                return super.available();
        }
    }

    @Override // java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        int mode = this.kind;
        Object target = this.source;
        switch (mode) {
            case 0:
                ByteSources.cancel((ByteSource2) target);
                return;
            case 1:
                // InputStream's close does nothing, so the real work here is closing the wrapped
                // stream.
                super.close();
                ((MultiSourceInputStream) target).close();
                return;
            default:
                super.close();
                return;
        }
    }

    @Override // java.io.InputStream
    public final void mark(int i) {
        switch (this.kind) {
            case 2:
                ((ByteBuffer) this.source).mark();
                return;
            default:
                super.mark(i);
                return;
        }
    }

    @Override // java.io.InputStream
    public final boolean markSupported() {
        switch (this.kind) {
            case 2:
                return true;
            default:
                // Kinds 0 and 1 get InputStream's false, so mark and reset are not forwarded to a
                // kind 1 delegate.
                return super.markSupported();
        }
    }

    @Override // java.io.InputStream
    public final int read() {
        int i = -1;
        int mode = this.kind;
        Object target = this.source;
        switch (mode) {
            case 0:
                ByteSource2 byteSource = (ByteSource2) target;
                boolean readable = false;
                // The closed check comes first, so a closed source reports end of stream without
                // waiting on a refill.
                if (!byteSource.isClosed()) {
                    if (byteSource.getBuffer().exhausted()) {
                        ProtocolConstants.runBlocking(new ReadEvent(byteSource, null, (byte) 6));
                    }
                    // Checked again after the refill, so a source that closed in the meantime
                    // yields -1 instead of a read.
                    if (!byteSource.isClosed()) {
                        readable = true;
                    }
                }
                if (readable) {
                    // The mask turns the signed byte into 0 to 255, so byte -1 reads as 255 and
                    // never collides with end of stream.
                    i = byteSource.getBuffer().readByte() & 255;
                }
                return i;
            case 1:
                return ((MultiSourceInputStream) target).read();
            default:
                ByteBuffer byteBuffer = (ByteBuffer) target;
                if (byteBuffer.hasRemaining()) {
                    return byteBuffer.get() & 255;
                }
                return -1;
        }
    }

    @Override // java.io.InputStream
    public final void reset() throws IOException {
        switch (this.kind) {
            case 2:
                try {
                    ((ByteBuffer) this.source).reset();
                } catch (InvalidMarkException e) {
                    // A reset without a prior mark throws InvalidMarkException, which is handed to
                    // wrapIoException rather than propagated directly.
                    TypeCastHelper.wrapIoException(e);
                }
                return;
            default:
                super.reset();
                return;
        }
    }

    public MultiSourceInputStream(com.explorestack.protobuf.l4 holder) {
        this.kind = (byte) 2;
        // slice shares the bytes but has its own position, limit and mark, so reading and
        // resetting here leave holder.b's position untouched.
        this.source = holder.b.slice();
    }

    @Override // java.io.InputStream
    public final int read(byte[] bytes, int i, int length) {
        int mode = this.kind;
        Object target = this.source;
        switch (mode) {
            case 0:
                // getClass fails fast with NullPointerException on a null array, before any source
                // state changes.
                bytes.getClass();
                ByteSource2 byteSource = (ByteSource2) target;
                int result = -1;
                if (!byteSource.isClosed()) {
                    if (byteSource.getBuffer().exhausted()) {
                        ProtocolConstants.runBlocking(new ReadEvent(byteSource, null, (byte) 6));
                    }
                    ByteReader buffer = byteSource.getBuffer();
                    buffer.getClass();
                    // Caps the request at what is buffered: with 100 bytes buffered and length
                    // 4096, only 100 are read, so a call can return fewer bytes than asked.
                    int min = Math.min((int) buffer.size, length);
                    int count = byteSource.getBuffer().read(i, i + min, bytes);
                    // A negative count means end of stream only if the source is closed; otherwise
                    // the call returns 0.
                    if (count >= 0) {
                        result = count;
                    } else if (!byteSource.isClosed()) {
                        result = 0;
                    }
                }
                return result;
            case 1:
                bytes.getClass();
                return ((MultiSourceInputStream) target).read(bytes, i, length);
            default:
                ByteBuffer byteBuffer = (ByteBuffer) target;
                if (byteBuffer.hasRemaining()) {
                    // Example: with 3 bytes remaining and length 10, the call copies 3 and returns
                    // 3; an empty buffer returns -1 even when length is 0.
                    int count = Math.min(length, byteBuffer.remaining());
                    byteBuffer.get(bytes, i, count);
                    return count;
                }
                return -1;
        }
    }

    public MultiSourceInputStream(Object source, byte kind) {
        this.kind = kind;
        this.source = source;
    }
}
