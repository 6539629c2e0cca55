/*
 * Abstract byte output that takes either a ByteBuffer or a slice of an array, and either write may
 * throw IOException.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class ByteSink {
    public abstract void writeBuffer(ByteBuffer buffer) throws IOException;

    public abstract void writeBytes(byte[] array, int offset, int length) throws IOException;
}
