/*
 * Int-to-long hash map using open addressing with linear probing: parallel key and value arrays, a
 * BitSet marking used slots, and a power-of-two table indexed by masking a mixed hash. find and
 * put must hash identically, because put places keys where find looks. There is no single-key
 * removal; clear empties everything, and put doubles the table once the count reaches three
 * quarters of capacity.
 */
package unnamed;

import java.util.BitSet;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class IntLongMap {
    public int[] keys;
    public long[] values;
    public BitSet occupied;
    public int size;
    public int mask;
    public int threshold;
    public static final Lazy maxCapacity = LazyKt.lazy(new DefaultValueProvider((byte) 21));

    public IntLongMap(int initialCapacity) {
        // Rounds up to a power of two so that mask = length - 1 works as a modulus. For example,
        // 100 becomes 99, then 127 after the shifts, then 128. Zero or negative input ends at the
        // floor of 16.
        int capacity = initialCapacity;
        capacity--;
        capacity |= capacity >>> 1;
        capacity |= capacity >>> 2;
        capacity |= capacity >>> 4;
        capacity |= capacity >>> 8;
        capacity |= capacity >>> 16;
        capacity = capacity + 1;
        if (capacity < 16) {
            capacity = 16;
        }
        this.keys = new int[capacity];
        this.values = new long[capacity];
        this.occupied = new BitSet(this.keys.length);
        this.threshold = (int) ((double) this.keys.length * 0.75);
        this.mask = this.keys.length - 1;
    }

    public final void clear() {
        // Tables larger than 16384 slots shrink back to that size. Smaller ones keep their arrays
        // and clear only the bits; the stale keys and values stay but are unreachable, because
        // every read checks the bit first.
        if (this.keys.length > 16384) {
            this.keys = new int[16384];
            this.values = new long[16384];
            this.occupied = new BitSet(16384);
            this.mask = 16384 - 1;
            this.threshold = (int) ((double) 16384 * 0.75);
        } else {
            this.occupied.clear();
        }
        this.size = 0;
    }

    public final Long find(int key) {
        int index = key;

        index ^= index >>> 16;
        index *= 73244475;
        index ^= index >>> 16;
        index *= 73244475;
        index ^= index >>> 16;
        index = index & 0x7FFFFFFF;

        // Probing stops at the first empty slot. One always exists because put never lets size
        // pass the threshold, which is below capacity.
        while (this.occupied.get(index & this.mask)) {
            if (this.keys[index & this.mask] == key) {
                return this.values[index & this.mask];
            }
            index++;
        }
        return null;
    }

    public final long getOrZero(int key) {
        Long result = find(key);
        // A missing key and a stored 0 both return 0.
        return result != null ? result.longValue() : 0L;
    }

    public final void put(int key, long value) {
        // Growth runs before placement, even for an existing key. For example, with 16 slots and a
        // threshold of 12, the thirteenth distinct key doubles the table to 32 slots with a
        // threshold of 24.
        if (this.size >= this.threshold) {
            if (this.keys.length >= ((Number) maxCapacity.getValue()).intValue()) {
                // At the cap the entry is logged and not stored. This includes updates to keys
                // already present.
                ErrorLog.log("IntLongMap exceeded maximum safety capacity");
                return;
            }
            int[] oldKeys = this.keys;
            long[] oldValues = this.values;
            BitSet oldOccupied = this.occupied;
            int newCapacity = oldKeys.length << 1;
            this.keys = new int[newCapacity];
            this.values = new long[newCapacity];
            this.occupied = new BitSet(newCapacity);
            this.mask = newCapacity - 1;
            this.threshold = (int) ((double) newCapacity * 0.75);
            this.size = 0;

            // Reinserting through put cannot trigger growth again, since the old count is half the
            // new threshold.
            for (int i = oldOccupied.nextSetBit(0); i != -1; i = oldOccupied.nextSetBit(i + 1)) {
                put(oldKeys[i], oldValues[i]);
            }
        }

        int index = key;
        index ^= index >>> 16;
        index *= 73244475;
        index ^= index >>> 16;
        index *= 73244475;
        index ^= index >>> 16;
        index = index & 0x7FFFFFFF;

        while (true) {
            int slot = index & this.mask;
            if (!this.occupied.get(slot)) {
                this.keys[slot] = key;
                this.values[slot] = value;
                this.occupied.set(slot);
                this.size++;
                return;
            }
            if (this.keys[slot] == key) {
                this.values[slot] = value;
                return;
            }
            index++;
        }
    }
}
