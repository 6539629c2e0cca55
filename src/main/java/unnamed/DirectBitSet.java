/*
 * Stores a fixed number of bits in off-heap memory, split across direct LongBuffers of at most
 * 2^23 longs each, so a long index can address more bits than one buffer holds. A bit index splits
 * into a segment (bits 29 and up), a word inside that segment (bits 6 to 28) and a bit inside the
 * word (low 6 bits). Single-bit operations ignore out-of-range indices, range counts clamp their
 * inclusive bounds, and the scans walk word by word across segment borders, returning -1 when
 * nothing is found.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.LongBuffer;

public final class DirectBitSet {
    public final long size;
    public final long wordCount;
    public final LongBuffer[] segments;
    public final int segmentCount;

    // Each direct buffer holds at most 2^23 longs
    private static final int WORDS_PER_SEGMENT = 1 << 23;

    public DirectBitSet(long size) {
        this.size = size;
        // Rounds up to whole words: size 1000 gives (1000 + 63) >>> 6 = 16 words. Size 0 gives no
        // words and no segments, and then every index is out of range.
        this.wordCount = (size + 63) >>> 6;

        // Ceiling division by 2^23, so 16 words need one segment and 2^23 + 1 words need two.
        this.segmentCount = (int) ((wordCount + (long) WORDS_PER_SEGMENT - 1L) / (long) WORDS_PER_SEGMENT);
        this.segments = new LongBuffer[segmentCount];
        for (int i = 0; i < segmentCount; i++) {
            long remainingWords = wordCount - ((long) i << 23);
            // Every segment but the last is full; the last holds only the leftover words, which is
            // why later code asks each buffer for its own capacity.
            int segmentSize = (int) Math.min((long) WORDS_PER_SEGMENT, remainingWords);
            // Eight bytes per long, so a full segment is 2^26 bytes and still fits in an int.
            // Direct buffers start zeroed, so all bits begin clear.
            ByteBuffer buffer = ByteBuffer.allocateDirect(segmentSize * 8);
            // The order must be set before asLongBuffer, because the view takes the byte order the
            // buffer has when the view is created.
            buffer.order(ByteOrder.nativeOrder());
            segments[i] = buffer.asLongBuffer();
        }
    }

    private int segmentIndex(long bitIndex) {
        // A segment covers 2^23 words of 64 bits, which is 2^29 bits, so bit 2^29 + 130 lies in
        // segment 1.
        return (int) (bitIndex >>> 29);
    }

    private int wordIndex(long bitIndex) {
        // Keeps the low 23 bits of the word number, so bit 2^29 + 130 maps to word 2 of its
        // segment and, through index & 63, to bit 2.
        return (int) ((bitIndex >>> 6) & (WORDS_PER_SEGMENT - 1));
    }

    private long segmentOffset(int segment) {
        return (long) segment << 23;
    }

    private int segmentCapacity(int segment) {
        return segments[segment].capacity();
    }

    public final void set(long index) {
        // Indices below 0 or at or above size are silently ignored. clear uses the same rule, and
        // get reports false for them.
        if (index < 0 || index >= size) return;
        int word = wordIndex(index);
        int segment = segmentIndex(index);
        long bit = 1L << (int) (index & 63);
        LongBuffer buffer = segments[segment];
        buffer.put(word, buffer.get(word) | bit);
    }

    public final void clear(long index) {
        if (index < 0 || index >= size) return;
        int word = wordIndex(index);
        int segment = segmentIndex(index);
        long bit = 1L << (int) (index & 63);
        LongBuffer buffer = segments[segment];
        buffer.put(word, buffer.get(word) & ~bit);
    }

    public final boolean get(long index) {
        if (index < 0 || index >= size) return false;
        int word = wordIndex(index);
        int segment = segmentIndex(index);
        long bit = 1L << (int) (index & 63);
        return (segments[segment].get(word) & bit) != 0;
    }

    public final void clearAll() {
        for (LongBuffer buffer : segments) {
            int length = buffer.capacity();
            for (int word = 0; word < length; word++) {
                buffer.put(word, 0L);
            }
        }
    }

    public final long countZeros(long fromIndex, long toIndex) {
        // Both bounds are inclusive. An inverted range, or one wholly outside the set, counts 0; a
        // range that is partly outside is clamped to 0 through size - 1.
        if (fromIndex > toIndex || toIndex < 0 || fromIndex >= size) return 0;
        if (fromIndex < 0) fromIndex = 0;
        if (toIndex >= size) toIndex = size - 1;

        long startWord = fromIndex >>> 6;
        long endWord = toIndex >>> 6;

        long total = 0;

        for (long word = startWord; word <= endWord; word++) {
            int segment = (int) (word >>> 23);
            int wordOffset = (int) (word & (WORDS_PER_SEGMENT - 1));

            int startBit = word == startWord ? (int) (fromIndex & 63) : 0;
            int endBit = word == endWord ? (int) (toIndex & 63) : 63;

            // Keeps bits startBit through endBit of this word. For fromIndex 3 and toIndex 5, -1L
            // << 3 keeps bits 3 to 63 and -1L >>> 58 keeps bits 0 to 5, giving 0b111000.
            long mask = ((startBit == 0) ? -1L : (-1L << startBit)) & ((endBit == 63) ? -1L : (-1L >>> (63 - endBit)));

            // Inverting turns clear bits into ones, so bitCount counts zeros. Clamping toIndex
            // keeps the unused tail of the last word out of the count.
            long bitsInRange = ~segments[segment].get(wordOffset) & mask;
            total += Long.bitCount(bitsInRange);
        }

        return total;
    }

    public final long cardinality(long fromIndex, long toIndex) {
        if (fromIndex > toIndex || toIndex < 0 || fromIndex >= size) return 0;
        if (fromIndex < 0) fromIndex = 0;
        if (toIndex >= size) toIndex = size - 1;

        long startWord = fromIndex >>> 6;
        long endWord = toIndex >>> 6;

        long total = 0;

        for (long word = startWord; word <= endWord; word++) {
            int segment = (int) (word >>> 23);
            int wordOffset = (int) (word & (WORDS_PER_SEGMENT - 1));

            int startBit = word == startWord ? (int) (fromIndex & 63) : 0;
            int endBit = word == endWord ? (int) (toIndex & 63) : 63;

            long mask = ((startBit == 0) ? -1L : (-1L << startBit)) & ((endBit == 63) ? -1L : (-1L >>> (63 - endBit)));

            // Same walk as countZeros without the inversion, so set bits are counted.
            long bitsInRange = segments[segment].get(wordOffset) & mask;
            total += Long.bitCount(bitsInRange);
        }

        return total;
    }

    public final long nextClearBit(long fromIndex) {
        if (fromIndex < 0 || fromIndex >= size) return -1;

        long word64 = fromIndex >>> 6;
        int segment = segmentIndex(fromIndex);
        int word = (int) (word64 & (WORDS_PER_SEGMENT - 1));
        long mask = -1L << (int) (fromIndex & 63);

        long value = ~segments[segment].get(word);
        mask &= value;

        while (mask == 0) {
            word++;
            // Checks against the real capacity, because the last segment may be short. Running
            // past the last segment means there is no clear bit.
            if (word == segmentCapacity(segment)) {
                segment++;
                if (segment == segmentCount) return -1;
                word = 0;
            }
            mask = ~segments[segment].get(word);
            // Rebuilds the global word number, so the final bit index is correct across segment
            // borders.
            word64 = word + segmentOffset(segment);
        }

        long result = (word64 << 6) + Long.numberOfTrailingZeros(mask);
        // The unused tail bits of the last word read as clear. With size 70 and bits 0 to 69 set,
        // word 1 yields bit 70, which is turned into -1.
        if (result >= size) return -1;
        return result;
    }

    public final long nextSetBit(long fromIndex) {
        if (fromIndex < 0 || fromIndex >= size) return -1;

        long word64 = fromIndex >>> 6;
        int segment = segmentIndex(fromIndex);
        int word = (int) (word64 & (WORDS_PER_SEGMENT - 1));
        long mask = -1L << (int) (fromIndex & 63);

        long value = segments[segment].get(word);
        mask &= value;

        while (mask == 0) {
            word++;
            if (word == segmentCapacity(segment)) {
                segment++;
                if (segment == segmentCount) return -1;
                word = 0;
            }
            mask = segments[segment].get(word);
            word64 = word + segmentOffset(segment);
        }

        long result = (word64 << 6) + Long.numberOfTrailingZeros(mask);
        if (result >= size) return -1;
        return result;
    }

    public final long previousClearBit(long fromIndex) {
        // A negative start gives -1. A start past the end moves back to size - 1, which is
        // negative when size is 0, so an empty set also gives -1.
        if (fromIndex < 0) return -1;
        if (fromIndex >= size) {
            fromIndex = size - 1;
        }
        if (fromIndex < 0) return -1;

        long word64 = fromIndex >>> 6;
        int segment = segmentIndex(fromIndex);
        int word = (int) (word64 & (WORDS_PER_SEGMENT - 1));
        // Keeps bits 0 through fromIndex & 63; for offset 5, -1L >>> 58 keeps the low six bits.
        long mask = -1L >>> (63 - (int) (fromIndex & 63));

        long value = ~segments[segment].get(word);
        mask &= value;

        while (mask == 0) {
            if (word == 0) {
                if (segment == 0) return -1;
                segment--;
                word = segmentCapacity(segment) - 1;
            } else {
                word--;
            }
            mask = ~segments[segment].get(word);
            word64 = word + segmentOffset(segment);
        }

        // The highest one in the masked, inverted word is the nearest clear bit at or below the
        // start. No size check is needed, because the scan only moves downward.
        int bit = 63 - Long.numberOfLeadingZeros(mask);
        return (word64 << 6) + bit;
    }

    public final DirectBitSet copyResized(long newSizeBits) {
        // Copies as many segments and words as both layouts share. When the set grows, the extra
        // words stay zero; when it shrinks, the surplus words are dropped.
        DirectBitSet result = new DirectBitSet(newSizeBits);

        for (int i = 0; i < segments.length; i++) {
            if (i >= result.segments.length) break;

            // The duplicate shares memory but has its own position and limit, so setting the limit
            // leaves this set's buffer unchanged.
            LongBuffer src = segments[i].duplicate();
            LongBuffer dst = result.segments[i];

            src.rewind();
            int words = Math.min(src.capacity(), dst.capacity());
            // Caps the relative put at the destination's word count, so a shorter destination
            // segment is not overrun.
            src.limit(words);
            dst.position(0);
            dst.put(src);
            dst.rewind();
        }

        return result;
    }

    public final void copyFrom(DirectBitSet other) {
        // Equal sizes give identical segment counts and capacities, and the whole-segment copies
        // below depend on that; any other size throws IllegalArgumentException.
        if (this.size != other.size) {
            throw new IllegalArgumentException("capacity mismatch: " + other.size + " into " + this.size);
        }

        for (int i = 0; i < this.segments.length; i++) {
            LongBuffer srcDup = other.segments[i].duplicate();
            srcDup.rewind();

            this.segments[i].rewind();
            this.segments[i].put(srcDup);
            this.segments[i].rewind();
        }
    }
}
