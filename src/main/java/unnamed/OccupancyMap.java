package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.LongBuffer;
import java.util.Arrays;

/**
 * Which item holds each cluster: the value packs the item index in the high 32 bits and the
 * position in that item's chain in the low 32 bits, and -1 means no recorded owner. Values live in
 * pages of 2^pageBits longs that are made on first write, so a volume with few used clusters keeps
 * few pages.
 */
public final class OccupancyMap {
    public final int pageBits;
    public LongBuffer[] pages = new LongBuffer[16];

    public OccupancyMap(byte pageBits) {
        this.pageBits = pageBits;
    }

    public final long get(long cluster) {
        if (cluster < 0) return -1L;
        int page = (int) (cluster >>> pageBits);
        if (page >= pages.length || pages[page] == null) return -1L;
        return pages[page].get((int) (cluster & ((1L << pageBits) - 1)));
    }

    public final void put(long cluster, long value) {
        if (cluster < 0) return;
        int page = (int) (cluster >>> pageBits);
        if (page >= pages.length) pages = Arrays.copyOf(pages, Math.max(page + 1, pages.length * 2));
        LongBuffer buffer = pages[page];
        if (buffer == null) {
            // Nothing to record for a cluster whose page was never made and that stays unowned.
            if (value == -1L) return;
            buffer = ByteBuffer.allocateDirect(8 << pageBits).order(ByteOrder.nativeOrder()).asLongBuffer();
            for (int i = 0; i < (1 << pageBits); i++) buffer.put(i, -1L);
            pages[page] = buffer;
        }
        buffer.put((int) (cluster & ((1L << pageBits) - 1)), value);
    }
}
