package unnamed;

import java.util.BitSet;

/**
 * Open-addressing map from an item index to its cluster chain (a long[] of cluster numbers), with
 * linear probing like IntLongMap; occupied marks the slots in use, so keys and values can be walked
 * with occupied.nextSetBit.
 */
public final class ClusterChainMap {
    public int[] keys;
    public long[][] values;
    public BitSet occupied;
    public int size;
    public int mask;
    public int threshold;

    public ClusterChainMap() {
        this(16);
    }

    public ClusterChainMap(int initialCapacity) {
        int capacity = 16;
        while (capacity < initialCapacity) capacity <<= 1;
        keys = new int[capacity];
        values = new long[capacity][];
        occupied = new BitSet(capacity);
        mask = capacity - 1;
        threshold = (int) (capacity * 0.75);
    }

    private static int slotOf(int key) {
        int h = key;
        h ^= h >>> 16;
        h *= 73244475;
        h ^= h >>> 16;
        h *= 73244475;
        h ^= h >>> 16;
        return h & 0x7FFFFFFF;
    }

    public final long[] get(int key) {
        int index = slotOf(key) & mask;
        while (occupied.get(index)) {
            if (keys[index] == key) return values[index];
            index = (index + 1) & mask;
        }
        return null;
    }

    public final void put(int key, long[] value) {
        if (size >= threshold) grow();
        int index = slotOf(key) & mask;
        while (occupied.get(index)) {
            if (keys[index] == key) {
                values[index] = value;
                return;
            }
            index = (index + 1) & mask;
        }
        keys[index] = key;
        values[index] = value;
        occupied.set(index);
        size++;
    }

    private void grow() {
        int[] oldKeys = keys;
        long[][] oldValues = values;
        BitSet oldOccupied = occupied;
        int capacity = oldKeys.length << 1;
        keys = new int[capacity];
        values = new long[capacity][];
        occupied = new BitSet(capacity);
        mask = capacity - 1;
        threshold = (int) (capacity * 0.75);
        size = 0;
        for (int i = oldOccupied.nextSetBit(0); i != -1; i = oldOccupied.nextSetBit(i + 1)) {
            put(oldKeys[i], oldValues[i]);
        }
    }

    public final void remove(int key) {
        int index = slotOf(key) & mask;
        while (occupied.get(index)) {
            if (keys[index] == key) {
                occupied.clear(index);
                values[index] = null;
                size--;
                // The rest of the probe run is put back so that later keys stay reachable.
                int next = (index + 1) & mask;
                while (occupied.get(next)) {
                    int k = keys[next];
                    long[] v = values[next];
                    occupied.clear(next);
                    values[next] = null;
                    size--;
                    put(k, v);
                    next = (next + 1) & mask;
                }
                return;
            }
            index = (index + 1) & mask;
        }
    }

    public final void clear() {
        occupied.clear();
        java.util.Arrays.fill(values, null);
        size = 0;
    }
}
