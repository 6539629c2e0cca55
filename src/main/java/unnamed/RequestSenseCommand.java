/*
 * Builds the six-byte SCSI REQUEST SENSE command, which asks the device for up to allocationLength
 * bytes of sense data, and works out how long the returned sense data is.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RequestSenseCommand extends ScsiCommand {
    public final int allocationLength;

    public RequestSenseCommand(int allocationLength, byte b) {
        super(allocationLength, IoMode.IN, b, (byte)6, true);
        this.allocationLength = allocationLength;
    }

    @Override
    public final int readResponseLength(ByteBuffer byteBuffer) {
        byteBuffer.getClass();
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        // Fixed-format sense data holds an additional-length count at byte 7 that leaves out the
        // first 8 bytes, so a 10 there means 18 bytes in all; the mask reads the byte as unsigned.
        return (byteBuffer.get(7) & 255) + 8;
    }

    @Override
    public final String getName() {
        return "REQUEST SENSE";
    }

    @Override
    public final void encodeCommand(ByteBuffer byteBuffer) {
        byteBuffer.getClass();
        // The base class writes its part first, so the command bytes follow it in the buffer.
        super.encodeCommand(byteBuffer);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        // Writes opcode 0x03, three zero bytes, the one-byte allocation length and a zero control
        // byte; the cast keeps only the low 8 bits of allocationLength.
        byteBuffer.put((byte) 3);
        byteBuffer.put((byte) 0);
        byteBuffer.put((byte) 0);
        byteBuffer.put((byte) 0);
        byteBuffer.put((byte) this.allocationLength);
        byteBuffer.put((byte) 0);
    }
}
