/*
 * Passes reads through to a buffered stream and keeps a running total of the bytes they return,
 * with a limit value stored beside it. Nothing in this class compares bytesRead with limit.
 * Inherited methods such as skip go straight to the wrapped stream, so they do not add to the
 * total.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

public final class CountingInputStream extends FilterInputStream {
    public long bytesRead;
    public final long limit;

    public CountingInputStream(BufferedInputStream bufferedInputStream, long limit) {
        super(bufferedInputStream);
        this.limit = limit;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read() throws IOException {
        int read = super.read();
        // End of stream (-1) is not counted, so bytesRead matches the bytes actually returned.
        if (read != -1) {
            this.bytesRead++;
        }
        return read;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int read = super.read(buffer, offset, length);
        // A bulk read adds the count it returned, and a zero-length read adds 0.
        if (read != -1) {
            this.bytesRead += read;
        }
        return read;
    }
}
