/*
 * Adapts a UriBlockDevice to IsoAccessor, giving range-checked reads and writes at a given offset.
 * readAt and writeAt first check the request against the device's fileLength. Then, while holding
 * the device's monitor, they set its shared position field and move the bytes, so one caller's
 * seek cannot interleave with another caller's transfer. read and seek change the device position
 * directly, without that lock. The id byte picks a switch branch, but both branches of each switch
 * do the same thing.
 */
package unnamed;

import java.io.IOException;

public final class BufferDataAccess implements IsoAccessor {
    public final UriBlockDevice device;
    public final byte id;

    public BufferDataAccess(UriBlockDevice uriBlockDevice) {
        this.id = (byte) 0;
        // getClass() acts as a null check: a null device throws NullPointerException before the
        // field is assigned.
        uriBlockDevice.getClass();
        this.device = uriBlockDevice;
    }

    @Override
    public final void close() {
    }

    @Override
    public final long getLength() {
        return this.device.fileLength;
    }

    public final int read(byte[] bArr) {
        byte b = this.id;
        UriBlockDevice uriBlockDevice = this.device;
        bArr.getClass();
        switch (b) {
            case 1:
                return uriBlockDevice.read(bArr, 0, bArr.length);
            default:
                return uriBlockDevice.read(bArr, 0, bArr.length);
        }
    }

    @Override
    public final void readAt(long j, byte[] bArr, int i) throws IsoReadException {
        int i2;
        bArr.getClass();
        // The length must lie in 0..bArr.length; for example, asking for 10 bytes into an 8-byte
        // array throws here.
        if (i < 0 || i > bArr.length) throw new IndexOutOfBoundsException("length " + i + " of " + bArr.length);
        UriBlockDevice uriBlockDevice = this.device;
        long j2 = i;
        // Rejects a range that ends beyond the device; with fileLength 120, j = 100 and i = 50
        // fail because 150 > 120, while a range ending exactly at 120 passes.
        if (j + j2 > uriBlockDevice.fileLength) {
            throw new IsoReadException("read past the end of ".concat(uriBlockDevice.getFileName()));
        }
        // Holding the device lock keeps the position assignment and the reads that depend on it
        // together.
        synchronized (uriBlockDevice) {
            uriBlockDevice.position = j;
            int i3 = 0;
            // Loops because a single read may return fewer bytes than asked; it stops once i bytes
            // are in, or when the device returns 0 or less.
            while (i3 < i && (i2 = uriBlockDevice.read(bArr, i3, i - i3)) > 0) {
                i3 += i2;
            }
            // If the device returns 0 or a negative count before i bytes arrive, the loop ends
            // early and the shortfall is reported here.
            if (i3 != i) {
                throw new IsoReadException("short read at " + j);
            }
        }
    }

    public final void seek(long j) {
        switch (this.id) {
            case 1:
                this.device.position = j;
                return;
            default:
                this.device.position = j;
                return;
        }
    }

    @Override
    public final void writeAt(long j, byte[] bArr, int i) throws Exception {
        if (i < 0 || i > bArr.length) throw new IndexOutOfBoundsException("length " + i + " of " + bArr.length);
        UriBlockDevice uriBlockDevice = this.device;
        // Applies the same end-of-device check as readAt, reusing IsoReadException for writes.
        if (j + i > uriBlockDevice.fileLength) {
            throw new IsoReadException("write past the end of ".concat(uriBlockDevice.getFileName()));
        }
        synchronized (uriBlockDevice) {
            uriBlockDevice.position = j;
            // A single write call covers all i bytes; unlike readAt, there is no loop and no count
            // check.
            uriBlockDevice.write(bArr, 0, i);
        }
    }

    /**
     * Stores the id and device without the null check that the one-argument constructor performs.
     */
    public BufferDataAccess(UriBlockDevice uriBlockDevice, byte b) {
        this.id = b;
        this.device = uriBlockDevice;
    }
}
