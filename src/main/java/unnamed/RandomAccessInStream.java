/*
 * Presents a UriBlockDevice as a seekable 7-Zip input stream with its own read position. The size
 * is read once at construction. Reads advance the position by the bytes returned, and seek moves
 * it within 0 to size. Both methods are synchronized, so they never interleave on the shared
 * position.
 */
package unnamed;

import com.torbera.sevenzipjbinding.IInStream;
import com.torbera.sevenzipjbinding.SevenZipException;

import java.io.IOException;

public final class RandomAccessInStream implements IInStream {
    public final UriBlockDevice device;
    public final long length;
    /**
     * Current offset; seek clamps it to 0 through size.
     */
    public long position;
    public final long size;

    public RandomAccessInStream(UriBlockDevice uriBlockDevice) {
        this.device = uriBlockDevice;
        this.size = uriBlockDevice.length();
        this.length = this.size;
    }

    @Override // com.torbera.sevenzipjbinding.IInStream
    public synchronized void close() {
    }

    @Override // com.torbera.sevenzipjbinding.IInStream
    public synchronized int read(byte[] data) throws SevenZipException {
        try {
            // Reads at the stream's position and moves it on; 0 at the end. Any failure is
            // rethrown as a SevenZipException.
            int read = this.device.readAt(this.position, data, (int) Math.min(data.length, this.size - this.position));
            if (read <= 0) {
                return 0;
            }
            this.position += read;
            return read;
        } catch (Throwable th) {
            throw new SevenZipException("Error reading random access file", th);
        }
    }

    @Override // com.torbera.sevenzipjbinding.IInStream
    public synchronized long seek(long offset, int seekOrigin) throws SevenZipException {
        try {
            long length;
            // Origin 0 is absolute, 1 is relative to the position and 2 to the size; any other
            // origin fails.
            if (seekOrigin != 0) {
                if (seekOrigin == 1) {
                    length = this.position + offset;
                } else {
                    if (seekOrigin != 2) {
                        throw new RuntimeException("Seek: unknown origin: " + seekOrigin);
                    }
                    length = this.size + offset;
                }
                this.position = length;
            } else {
                this.position = offset;
            }
            // Out-of-range targets are clamped rather than rejected, e.g. with size 100, seek(-10,
            // 0) gives 0 and seek(20, 2) gives 100.
            long clamped = Math.max(0L, Math.min(this.position, this.size));
            this.position = clamped;
            if (clamped > this.length) {
                throw new IOException("Seek position (" + clamped + ") exceeds end of stream (" + this.length + ")");
            }
            return this.position;
        } catch (Throwable th) {
            throw new SevenZipException("Error while seek operation", th);
        }
    }
}
