package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A SCSI command sent in a bulk-only Command Block Wrapper (31 bytes: the 15-byte header written
 * here, then the subclass's command block).
 */
public abstract class ScsiCommand {
    private static int nextTag = 1;

    public int dataTransferLength;
    public final IoMode direction;
    public final byte lun;
    public final byte commandLength;
    /** The device may send less than dataTransferLength; the residue is then no error. */
    public final boolean variableLength;
    public final int tag;

    public ScsiCommand(int dataTransferLength, IoMode direction, byte lun, byte commandLength, boolean variableLength) {
        this.dataTransferLength = dataTransferLength;
        this.direction = direction;
        this.lun = lun;
        this.commandLength = commandLength;
        this.variableLength = variableLength;
        synchronized (ScsiCommand.class) {
            this.tag = nextTag++;
        }
    }

    public void encodeCommand(ByteBuffer buffer) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(0x43425355); // "USBC"
        buffer.putInt(tag);
        buffer.putInt(dataTransferLength);
        buffer.put((byte) (direction == IoMode.IN ? 0x80 : 0));
        buffer.put(lun);
        buffer.put(commandLength);
    }

    /** Bytes of the response that hold data; all of them unless the command says otherwise. */
    public int readResponseLength(ByteBuffer response) {
        return dataTransferLength;
    }

    public abstract String getName();
}
