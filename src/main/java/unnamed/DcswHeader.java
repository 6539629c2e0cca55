/*
 * Reads a 13-byte block from a ByteBuffer in little-endian order: a signature int checked against
 * a fixed value, two ints and one flag byte.
 */
package unnamed;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class DcswHeader {
    public int dataLength;
    public byte flags;
    public int version;
    public boolean valid = false;

    public final void parse(ByteBuffer buffer) {
        buffer.getClass();
        // This changes the caller's buffer to little-endian for good, so its later reads keep that
        // order.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        int signature = buffer.getInt();
        // "USBS" read as a little-endian int
        this.valid = signature == 1396855637;
        // A bad signature is only logged; the other fields are still read and the buffer still
        // advances 13 bytes.
        if (!this.valid) {
            Log.e("qr", "unexpected dCSWSignature " + signature);
        }
        this.version = buffer.getInt();
        this.dataLength = buffer.getInt();
        this.flags = buffer.get();
    }
}
