/*
 * Compares int keys by the values they map to in an IntIntMap, in one of two orders chosen by a
 * byte.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class IntComparator2 implements IntComparator {

    public final IntIntMap map;
    public final byte kind;

    public IntComparator2(IntIntMap map, byte kind) {
        this.kind = kind;
        this.map = map;
    }

    @Override
    public final int compare(int first, int second) {
        byte kind = this.kind;
        IntIntMap map = this.map;
        // Kind 0 sorts descending, with missing keys counted as 0. Any other kind sorts ascending,
        // with missing keys counted as Integer.MAX_VALUE, which places them last.
        switch(kind) {
            case 0:
                return Intrinsics.compare(map.getOrDefault(second, 0), map.getOrDefault(first, 0));
            default:
                return Intrinsics.compare(map.getOrDefault(first, 2147483647), map.getOrDefault(second, 2147483647));
        }
    }
}
