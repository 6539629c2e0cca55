/*
 * Writes a ByteBuffer's remaining bytes to a channel and adds them to a shared running count,
 * never going past a fixed byte limit. Once the count nears the limit, only the part that still
 * fits is written. Checked exceptions from the channel are rethrown unchanged.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ChannelWriteFunction implements Function1 {
    public final LongCounter counter;
    public final WritableByteChannel channel;
    public final long limit;

    public ChannelWriteFunction(long limit, LongCounter counter, WritableByteChannel channel) {
        this.limit = limit;
        this.counter = counter;
        this.channel = channel;
    }

    @Override
    public final Object invoke(Object object) {
        try {
            ByteBuffer buf = (ByteBuffer) object;
            buf.getClass();
            long limit = this.limit;
            LongCounter counter = this.counter;
            WritableByteChannel channel = this.channel;

            long remaining1 = counter.value;
            // This is the number of bytes still allowed. For example, limit 100 with counter 90
            // leaves 10.
            long remaining2 = limit - remaining1;
            long remaining3 = (long) buf.remaining();
            // When fewer bytes are allowed than the buffer holds, the buffer's limit is cut to
            // position + allowed, so only that many bytes go out. For example, position 4 with 10
            // allowed gives a temporary limit of 14.
            if (remaining2 < remaining3) {
                int oldLimit = buf.limit();
                // The int cast cannot overflow here, because remaining2 is smaller than
                // buf.remaining(), which is an int.
                int newLimit = buf.position() + (int) remaining2;
                ((Buffer) buf).limit(newLimit);
                // write may send only part of the buffer, so the loop repeats until the shortened
                // window is empty.
                while (buf.hasRemaining()) {
                    channel.write(buf);
                }
                ((Buffer) buf).limit(oldLimit);
                counter.value += (remaining2);
            } else {
                // The count adds the byte totals that write actually returned.
                long written = 0L;
                while (buf.hasRemaining()) {
                    int w = channel.write(buf);
                    written += w;
                }
                counter.value += written;
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Passes checked exceptions from the channel through unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
