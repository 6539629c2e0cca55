/*
 * Writes int, byte, short and long values as unsigned decimal text to the JsonSink, either raw or
 * through writeQuoted when quoted is set, so negative inputs appear as their unsigned
 * two's-complement reading.
 */
package unnamed;

public final class UnsignedDecimalWriter extends BaseValueWriter {
    public final boolean quoted;

    public UnsignedDecimalWriter(JsonSink jsonSink, boolean quoted) {
        super(jsonSink);
        this.quoted = quoted;
    }

    @Override
    public final void encodeInt(int value) {
        if (this.quoted) {
            // Masking widens the int to long before printing, so -1 becomes 4294967295.
            writeQuoted(Long.toString(value & 4294967295L, 10));
        } else {
            ((JsonSink) this.sink).write(Long.toString(value & 4294967295L, 10));
        }
    }

    @Override
    public final void encodeByte(byte value) {
        if (this.quoted) {
            // Masking with 255 turns -1 into 255.
            writeQuoted(String.valueOf(value & 255));
        } else {
            ((JsonSink) this.sink).write(String.valueOf(value & 255));
        }
    }

    @Override
    public final void encodeShort(short value) {
        if (this.quoted) {
            // Masking with 65535 turns -1 into 65535.
            writeQuoted(String.valueOf(value & 65535));
        } else {
            ((JsonSink) this.sink).write(String.valueOf(value & 65535));
        }
    }

    @Override
    public final void encodeLong(long value) {
        if (this.quoted) {
            // Non-negative longs print directly; negatives take the unsigned path because no wider
            // primitive can hold them.
            writeQuoted(value >= 0 ? Long.toString(value, 10) : unsignedDecimal(value));
        } else {
            ((JsonSink) this.sink).write(value >= 0 ? Long.toString(value, 10) : unsignedDecimal(value));
        }
    }

    // Decimal text of a negative long read as unsigned: the first division is done unsigned, then digits right to left
    private static String unsignedDecimal(long value) {
        // 64 slots exceed the 20 digits any unsigned long needs, and digits fill from the right
        // end.
        char[] digits = new char[64];
        int position = 63;
        // Shifting right by one without sign and dividing by 5 gives the unsigned value divided by
        // 10. For -1 that is 1844674407370955161, and -1 minus ten times it wraps to 5, the last
        // digit of 18446744073709551615.
        long quotient = (value >>> 1) / 5L;
        digits[63] = Character.forDigit((int) (value - quotient * 10L), 10);
        for (; quotient > 0L; quotient /= 10L) {
            position--;
            digits[position] = Character.forDigit((int) (quotient % 10L), 10);
        }
        return new String(digits, position, 64 - position);
    }
}
