/*
 * Maps int keys to int values using open addressing with linear probing over parallel key and
 * value arrays, with a BitSet marking the slots in use. The table length is kept at a power of
 * two, so mask turns a hash into a slot index. put doubles the table once size reaches three
 * quarters of its length, up to the cap in MAX_CAPACITY. remove keeps probe chains unbroken. No
 * method is synchronized.
 */
package unnamed;

import java.util.BitSet;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class IntIntMap {
  /**
   * Read lazily, on the first put that reaches the threshold.
   */
  public static final Lazy MAX_CAPACITY = LazyKt.lazy(new DefaultValueProvider((byte) 20));
  public int size = 0;
  public int[] keys;
  public int[] values;
  /**
   * A set bit marks a live slot. Clear slots may hold stale numbers, but they are never read,
   * because every read checks this BitSet first.
   */
  public BitSet occupied;
  /**
   * Three quarters of the table length, e.g. 768 for 1024 slots.
   */
  public int threshold;
  public int mask;

  public IntIntMap() {
    this(1024);
  }

  /**
   * Rounds initialCapacity up to a power of two by smearing the top bit of n downward and adding
   * one, with 16 as the floor. For example, 1000 gives n = 999, which smears to 1023, giving 1024
   * slots. 1024 stays 1024 because n is 1023. Zero, negatives and values above 2^30 come out at 0
   * or negative and are raised to 16.
   */
  public IntIntMap(int initialCapacity) {
    int n = initialCapacity - 1;
    int cap = n | n >>> 1;
    cap |= cap >>> 2;
    cap |= cap >>> 4;
    cap |= cap >>> 8;
    cap |= cap >>> 16;
    cap = cap + 1;
    if (cap < 16) cap = 16;

    keys = new int[cap];
    values = new int[cap];
    occupied = new BitSet(keys.length);
    threshold = (int) (keys.length * 0.75);
    mask = keys.length - 1;
  }

  /**
   * Mixes the key's bits with xor-shifts and two multiplications so that nearby keys spread across
   * slots. It then clears the sign bit, so the result is never negative before masking.
   */
  public static int hash(int key) {
    key ^= (key >>> 16);
    key *= 0x45d9f3b;
    key ^= (key >>> 16);
    key *= 0x45d9f3b;
    key ^= (key >>> 16);
    return key & 0x7FFFFFFF;
  }

  /**
   * Tables larger than 16384 slots are replaced with fresh 16384-slot arrays, which releases the
   * large ones. Smaller tables keep their arrays and only clear the BitSet.
   */
  public final void clear() {
    if (keys.length > 16384) {
      keys = new int[16384];
      values = new int[16384];
      occupied = new BitSet(16384);
      mask = 16383;
      threshold = (int) (16384 * 0.75);
    } else {
      occupied.clear();
    }
    size = 0;
  }

  /**
   * Probes from the key's home slot until it finds a match or an empty slot. Because remove closes
   * gaps, an empty slot proves the key is absent. A missing key returns null, which getOrDefault
   * turns into its default.
   */
  public final Integer get(int key) {
    int hash = hash(key);
    int localMask = mask;
    int i = hash & localMask;

    while (occupied.get(i)) {
      if (keys[i] == key) return values[i];
      i++;
      i &= mask;
    }
    return null;
  }

  public final int getOrDefault(int key, int defaultValue) {
    Integer val = get(key);
    return val != null ? val : defaultValue;
  }

  /**
   * Growth is checked before probing. Once the table length has reached MAX_CAPACITY and size has
   * reached threshold, the call only logs and returns, storing nothing, even if the key already
   * exists and only its value would change.
   */
  public final void put(int key, int value) {
    if (size >= threshold) {
      // Refuse to grow past the configured maximum capacity
      if (keys.length >= ((Number) MAX_CAPACITY.getValue()).intValue()) {
        Logger2.log("IntIntMap exceeded maximum safety capacity");
        return;
      }
      resize();
    }

    int hash = hash(key);
    int localMask = mask;
    int i = hash & localMask;

    while (occupied.get(i)) {
      // An existing key is overwritten in place, and size does not change.
      if (keys[i] == key) {
        values[i] = value;
        return;
      }
      i++;
      i &= mask;
    }

    keys[i] = key;
    values[i] = value;
    occupied.set(i);
    size++;
  }

  /**
   * Doubles the table and re-inserts each live entry through put, which rebuilds size from zero.
   * The extra mask bit moves entries to new slots. The rebuilt size stays below the new threshold,
   * so these puts never resize again.
   */
  private void resize() {
    int[] oldKeys = keys;
    int[] oldValues = values;
    BitSet oldOccupied = occupied;

    int newLen = oldKeys.length << 1;
    keys = new int[newLen];
    values = new int[newLen];
    occupied = new BitSet(newLen);
    mask = newLen - 1;
    threshold = (int) (newLen * 0.75);
    size = 0;

    int i = oldOccupied.nextSetBit(0);
    while (i != -1) {
      put(oldKeys[i], oldValues[i]);
      i = oldOccupied.nextSetBit(i + 1);
    }
  }

  /**
   * A missing key leaves the map unchanged.
   */
  public final void remove(int key) {
    int hash = hash(key);
    int localMask = mask;
    int i = hash & localMask;
    while (occupied.get(i)) {
      if (keys[i] == key) {
        occupied.clear(i);
        size--;
        // Re-insert the following entries of the probe chain so lookups keep finding them
        int next = (i + 1) & mask;
        while (occupied.get(next)) {
          int k = keys[next];
          int v = values[next];
          occupied.clear(next);
          // Decremented here because the put below counts the moved entry again, so size ends up
          // unchanged for it.
          size--;
          put(k, v);
          next = (next + 1) & mask;
        }
        return;
      }
      i++;
      i = i & mask;
    }
  }
}
