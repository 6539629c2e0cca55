/*
 * An InstancePool of 4098-byte heap ByteBuffers. When reset, a buffer is cleared and set back to
 * big-endian order. validate logs an error for any buffer that has a different capacity or is
 * direct.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ByteBufferPool extends InstancePool {

    @Override
    public final Object createInstance() {
        ByteBuffer allocate = ByteBuffer.allocate(4098);
        allocate.getClass();
        return allocate;
    }

    @Override
    public final Object reset(Object obj) {
        ByteBuffer byteBuffer = (ByteBuffer) obj;
        ((Buffer) byteBuffer).clear();
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        return byteBuffer;
    }

    @Override
    public final void validate(Object obj) {
        ByteBuffer byteBuffer = (ByteBuffer) obj;
        byteBuffer.getClass();
        if (byteBuffer.capacity() != 4098 || byteBuffer.isDirect()) {
            Logger2.error("Check failed.");
        }
    }

    public ByteBufferPool(int capacity) {
        super(capacity);
    }
}
