/*
 * Input stream filter that XORs each byte with a repeating key, indexed by that byte's absolute
 * position in the stream. position counts the bytes delivered or skipped, and markPosition saves
 * it, so mark, reset and skip keep the key aligned with the data.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class XorInputStream extends FilterInputStream {
    public final byte[] key;
    public long position;
    public long markPosition;

    public XorInputStream(InputStream inputStream, byte[] key) {
        super(inputStream);
        this.key = key;
    }

    public final synchronized void mark(int i) {
        super.mark(i);
        this.markPosition = this.position;
    }

    public final boolean markSupported() {
        return this.in.markSupported();
    }

    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int read = super.read(buffer, offset, length);
        if (read == -1) {
            return -1;
        }
        for (int i3 = 0; i3 < read; i3++) {
            int index = i3 + offset;
            int value = buffer[index] & 255;
            long pos = this.position;
            byte[] keyBytes = this.key;
            // The key index is position modulo key length; with a 4-byte key, the byte at position
            // 6 uses key[2]. Each byte advances position by one.
            buffer[index] = (byte) (value ^ keyBytes[(int) (pos % ((long) keyBytes.length))] & 255);
            this.position = pos + 1;
        }
        return read;
    }

    public final synchronized void reset() throws IOException {
        super.reset();
        this.position = this.markPosition;
    }

    /**
     * Advances position by the number of bytes actually skipped, not the number asked for, so the
     * key stays in step.
     */
    public final long skip(long j) throws IOException {
        long skip = super.skip(j);
        this.position += skip;
        return skip;
    }

    public final int read() throws IOException {
        int read = super.read();
        if (read == -1) {
            return -1;
        }
        long pos = this.position;
        byte[] keyBytes = this.key;
        int xor = read ^ keyBytes[(int) (pos % ((long) keyBytes.length))] & 255;
        this.position = pos + 1;
        // Masking to 0..255 keeps the result non-negative, so it cannot be mistaken for -1, the
        // end-of-stream value.
        return xor & 255;
    }
}
