/*
 * Byte source contract that adds buffer access, single-byte reads and checks for available or
 * required byte counts.
 */
package unnamed;

import java.io.EOFException;

public interface BufferedSource2 extends ByteSource {
    boolean exhausted();

    ByteReader getBuffer();

    byte readByte();

    boolean request(long byteCount);

    void require(long byteCount) throws EOFException;
}
