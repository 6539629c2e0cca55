/*
 * Set of primitive ints using open addressing. Values sit in a power-of-two array, a BitSet marks
 * which slots are filled, and linear probing resolves collisions. add and contains share the same
 * hash mixing and probe walk, so the two must change together.
 */
package unnamed;

import java.util.BitSet;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class IntHashSet {
    public static final Lazy MAX_CAPACITY = LazyKt.lazy(new DefaultValueProvider((byte) 23));
    private static final double LOAD_FACTOR = 0.75d;
    public int mask;
    public BitSet occupied;
    public int size;
    public int[] table;
    public int threshold;

    /**
     * Example: 20 gives i=19, the shifts spread its top bit down to 31, and adding one gives 32. 0
     * gives -1 with all bits set, which wraps to 0 and is raised to the minimum of 16 (threshold
     * 12, mask 15).
     */
    public IntHashSet(int initialCapacity) {
        int capacity;
        // round up to the next power of two
        int i = initialCapacity - 1;
        int i2 = i | (i >>> 1);
        int i3 = i2 | (i2 >>> 2);
        int i4 = i3 | (i3 >>> 4);
        int i5 = i4 | (i4 >>> 8);
        capacity = (i5 | (i5 >>> 16)) + 1;
        capacity = capacity < 16 ? 16 : capacity;
        this.table = new int[capacity];
        this.occupied = new BitSet(this.table.length);
        int[] iArr = this.table;
        this.threshold = (int) (iArr.length * LOAD_FACTOR);
        this.mask = iArr.length - 1;
    }

    public final void add(int value) {
        if (this.size >= this.threshold) {
            // Growth stops at a lazily computed limit; once there, the method logs and returns
            // without storing the value.
            int intValue = ((Number) MAX_CAPACITY.getValue()).intValue();
            if (this.table.length >= intValue) {
                Logger2.i("IntSet exceeded maximum safety capacity");
                return;
            }
            int[] oldTable = this.table;
            BitSet oldOccupied = this.occupied;
            int[] newTable = new int[oldTable.length << 1];
            this.table = newTable;
            this.occupied = new BitSet(newTable.length);
            this.mask = this.table.length - 1;
            this.threshold = (int) (this.table.length * LOAD_FACTOR);
            // Size restarts at zero because the loop re-adds every old entry through add, which
            // counts them again; the new threshold is higher, so those calls never trigger another
            // resize.
            this.size = 0;
            for (int i = oldOccupied.nextSetBit(0); i != -1; i = oldOccupied.nextSetBit(i + 1)) {
                add(oldTable[i]);
            }
        }
        int hash = (value >>> 16) ^ value;
        int hash2 = hash * 73244475;
        int hash3 = (hash2 ^ (hash2 >>> 16)) * 73244475;
        // Clearing the sign bit keeps the index non-negative before masking.
        int index = (hash3 ^ (hash3 >>> 16)) & Integer.MAX_VALUE;
        // linear probing
        while (true) {
            int currentIndex = index & this.mask;
            if (this.occupied.get(currentIndex)) {
                if (this.table[currentIndex] == value) {
                    return;
                }
                // Moving one slot on and masking on the next pass wraps the probe from the last
                // slot to slot 0. The loop ends because the load factor keeps at least one slot
                // empty.
                index = currentIndex + 1;
            } else {
                this.table[currentIndex] = value;
                this.occupied.set(currentIndex);
                this.size++;
                return;
            }
        }
    }

    public final void clear() {
        // Tables above 16384 slots shrink back to 16384 (threshold 12288, which is 16384 × 0.75).
        // Smaller tables only clear the occupancy bits, leaving old ints that no lookup reads.
        if (this.table.length > 16384) {
            this.table = new int[16384];
            this.occupied = new BitSet(16384);
            this.mask = 16383;
            this.threshold = 12288;
        } else {
            this.occupied.clear();
        }
        this.size = 0;
    }

    public final boolean contains(int value) {
        int hash = (value >>> 16) ^ value;
        int hash2 = hash * 73244475;
        int hash3 = (hash2 ^ (hash2 >>> 16)) * 73244475;
        int index = (hash3 ^ (hash3 >>> 16)) & Integer.MAX_VALUE;
        while (true) {
            int currentIndex = index & this.mask;
            if (!this.occupied.get(currentIndex)) {
                return false;
            }
            if (this.table[currentIndex] == value) {
                return true;
            }
            index = currentIndex + 1;
        }
    }
}
