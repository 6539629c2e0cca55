/*
 * Encodes a 16-byte WRITE(16) command block; configure must run first, since encodeCommand writes
 * the startLba and blockTransfers set there, which are otherwise 0.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ScsiWrite16Command extends ScsiCommand {
    public int blockSize;
    public int blockTransfers;
    public long startLba;
    public int totalBytes;

    /**
     * Derives the block count: 4096 bytes at 512 per block gives blockTransfers 8 and
     * dataTransferLength 4096; a blockSize of 0 throws ArithmeticException at the modulo.
     */
    public static void configure(ScsiWrite16Command command, long startLba, int totalBytes, int blockSize) {
        if (totalBytes % blockSize != 0) {
            throw new IllegalArgumentException("Transfer bytes must be a multiple of block size");
        }
        command.dataTransferLength = totalBytes;
        command.startLba = startLba;
        command.totalBytes = totalBytes;
        command.blockSize = blockSize;
        command.blockTransfers = totalBytes / blockSize;
    }

    @Override
    public final String getName() {
        return "WRITE(16)";
    }

    @Override
    public final void encodeCommand(ByteBuffer buffer) {
        buffer.getClass();
        if (buffer.remaining() < 16) {
            throw new IllegalArgumentException("Buffer too small for WRITE(16) command");
        }
        super.encodeCommand(buffer);
        // Switches the caller's buffer to big-endian and leaves it that way, since SCSI multibyte
        // fields are big-endian.
        buffer.order(ByteOrder.BIG_ENDIAN);
        // Bytes written from here: opcode, flags 0, 8-byte LBA, 4-byte block count, group 0 and
        // control 0, totaling 16.
        buffer.put((byte) -118);
        // This flag byte is always 0, which is why toString always reports fua=false.
        buffer.put((byte) 0);
        buffer.putLong(this.startLba);
        buffer.putInt(this.blockTransfers);
        buffer.put((byte) 0);
        buffer.put((byte) 0);
    }

    @Override
    public final String toString() {
        long startLba = this.startLba;
        int totalBytes = this.totalBytes;
        int blockSize = this.blockSize;
        int blockTransfers = this.blockTransfers;
        int dataTransferLength = this.dataTransferLength;
        return "ScsiWrite16 [blockAddress=" + startLba + ", transferBytes=" + totalBytes + ", blockSize=" + blockSize
                + ", transferBlocks=" + blockTransfers + ", fua=false, dCbwDataTransferLength=" + dataTransferLength + "]";
    }

    public ScsiWrite16Command(int i, IoMode ioMode, byte b, byte b2, boolean z) {
        super(i, ioMode, b, b2, z);
    }
}
