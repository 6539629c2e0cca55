package unnamed;

import com.torbera.sevenzipjbinding.IInStream;
import com.torbera.sevenzipjbinding.SevenZipException;

import java.io.IOException;

/**
 * A 7-Zip input stream over a UriBlockDevice. Every method is synchronized, so position and the
 * buffer offset change together.
 */
public final class RandomAccessInStream implements IInStream {
    public final BufferDataAccess buffer;
    public final long length;
    public long position;
    public final long size;

    public RandomAccessInStream(UriBlockDevice uriBlockDevice) {
        BufferDataAccess bufferDataAccess = new BufferDataAccess(uriBlockDevice, (byte) 1);
        long length = uriBlockDevice.length;
        this.buffer = bufferDataAccess;
        this.size = length;
        this.length = this.size;
    }

    @Override // com.torbera.sevenzipjbinding.IInStream
    public synchronized void close() {
    }

    @Override // com.torbera.sevenzipjbinding.IInStream
    public synchronized int read(byte[] data) throws SevenZipException {
        try {
            // Blocks the calling thread until the background read finishes. Any failure is
            // rethrown as a SevenZipException.
            return ((Number) CoroutineRunner.runBlocking(CoroutineContexts.BACKGROUND,
                    new SuspendTask(this, data, null, (byte) 16))).intValue();
        } catch (Throwable th) {
            throw new SevenZipException("Error reading random access file", th);
        }
    }

    @Override // com.torbera.sevenzipjbinding.IInStream
    public synchronized long seek(long offset, int seekOrigin) throws SevenZipException {
        try {
            long length;
            // Origin 0 seeks from the start, 1 from the current position, and 2 from the end. Any
            // other origin throws.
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
            // Keeps the position within 0..size. With size 100, an offset of -10 from the start
            // gives 0, and an offset of +20 from the end gives 100.
            long clamped = RangeUtils.coerceIn(this.position, 0L, this.size);
            this.position = clamped;
            if (clamped > this.length) {
                throw new IOException("Seek position (" + clamped + ") exceeds end of stream (" + this.length + ")");
            }
            // Moves the underlying stream to the new position, so the next read starts there.
            this.buffer.stream.offset = clamped;
            return this.position;
        } catch (Throwable th) {
            throw new SevenZipException("Error while seek operation", th);
        }
    }
}
