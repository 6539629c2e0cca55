/*
 * Wraps a 64-bit value that is read as unsigned for ordering and printing; equality and hashing
 * use the raw bits.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class UnsignedLong implements Comparable {
    public final long value;

    public UnsignedLong(long value) {
        this.value = value;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object other) {
        // XOR with Long.MIN_VALUE flips the sign bit so signed order matches unsigned order: -1,
        // read as 2^64-1, becomes Long.MAX_VALUE and ranks above 1.
        return Intrinsics.compare(this.value ^ Long.MIN_VALUE, ((UnsignedLong) other).value ^ Long.MIN_VALUE);
    }

    public final boolean equals(Object other) {
        return (other instanceof UnsignedLong) && this.value == ((UnsignedLong) other).value;
    }

    public final int hashCode() {
        return Long.hashCode(this.value);
    }

    public final String toString() {
        long value = this.value;
        if (value >= 0L) {
            CommonUtils5.checkRadix(10);
            return Long.toString(value, 10);
        }
        // Unsigned division by 10 for values above Long.MAX_VALUE
        long quotient = (value >>> 1) / 10L << 1;
        long remainder = value - quotient * 10L;
        // Halving first can leave the quotient one short, so the remainder may reach 10 to 19 and
        // is corrected once. For -1 it is 15, giving quotient 1844674407370955161, last digit 5
        // and the result 18446744073709551615.
        if (remainder >= 10L) {
            remainder -= 10L;
            quotient += 1L;
        }
        CommonUtils5.checkRadix(10);
        String head = Long.toString(quotient, 10);
        CommonUtils5.checkRadix(10);
        String tail = Long.toString(remainder, 10);
        return head.concat(tail);
    }
}
