/*
 * Wraps an int read as an unsigned 32-bit value, with unsigned ordering and decimal text but plain
 * bitwise equality.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class UnsignedInt implements Comparable {
    public final int value;

    public UnsignedInt(int i) {
        this.value = i;
    }

    @Override
    public final int compareTo(Object obj) {
        // For example, -1 becomes 0x7FFFFFFF and 1 becomes 0x80000001, so -1 compares greater than
        // 1.
        int value = ((UnsignedInt) obj).value;
        // Flipping the sign bit makes signed comparison order the values as unsigned.
        return Intrinsics.compare(this.value ^ 0x80000000, value ^ 0x80000000);
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof UnsignedInt) && this.value == ((UnsignedInt) obj).value;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.value);
    }

    @Override
    public final String toString() {
        // Masking into a long drops the sign extension, so a value of -1 prints as 4294967295.
        return String.valueOf(0 | (this.value & 4294967295L));
    }
}
