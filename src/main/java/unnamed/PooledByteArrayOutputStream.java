/*
 * ByteArrayOutputStream whose backing array is borrowed from a ByteArrayPool. The array is handed
 * back to the pool when the stream outgrows it, is closed, or is finalized.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    public final ByteArrayPool pool;

    public PooledByteArrayOutputStream(ByteArrayPool byteArrayPool, int i) {
        this.pool = byteArrayPool;
        // The first buffer is at least 256 bytes; for example, a request for 10 asks the pool for
        // 256.
        this.buf = byteArrayPool.getBuffer(Math.max(i, 256));
    }

    public final void ensureCapacity(int i) {
        int i2 = this.count + i;
        byte[] bArr = this.buf;
        if (i2 <= bArr.length) {
            return;
        }
        ByteArrayPool byteArrayPool = this.pool;
        // Growth asks for twice the needed size: a count of 300 plus 100 new bytes asks for 800.
        // Only the used bytes are copied before the old array returns to the pool.
        byte[] buffer = byteArrayPool.getBuffer((this.count + i) * 2);
        System.arraycopy(bArr, 0, buffer, 0, this.count);
        byteArrayPool.returnBuffer(bArr);
        this.buf = buffer;
    }

    @Override // java.io.ByteArrayOutputStream, java.io.OutputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        this.pool.returnBuffer(this.buf);
        this.buf = null;
        super.close();
    }

    @Override // java.lang.Object
    public final void finalize() {
        this.pool.returnBuffer(this.buf);
    }

    @Override // java.io.ByteArrayOutputStream, java.io.OutputStream
    public final synchronized void write(int i) {
        // Growing here first means the parent write finds enough room and never swaps in an array
        // the pool did not supply.
        ensureCapacity(1);
        super.write(i);
    }

    @Override // java.io.ByteArrayOutputStream, java.io.OutputStream
    public final synchronized void write(byte[] bArr, int i, int i2) {
        ensureCapacity(i2);
        super.write(bArr, i, i2);
    }
}
