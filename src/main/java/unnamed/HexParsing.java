/*
 * Runs static setup and provides two text helpers: a case-folding hash over a character range, and
 * a thrower for bad digits. The static block first builds a character tree from
 * MappingTree1.defaults. It then fills two tables and passes each to a ListConversions call.
 * marker is always 0.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class HexParsing {
    public static final int marker;

    static {
        marker = 0;
        List byKey = MappingTree1.defaults;
        DispatchFunction2 f = new DispatchFunction2((byte) 13);

        CommonUtils5.buildCharTree(byKey, new ModeFunction((byte) 1), f);

        {
            // Hex digit value of every byte value, -1 where it is not a hex digit
            j11 range = new m11(0, 255, 1);
            ArrayList values = new ArrayList<>(CollectionUtils.sizeOrDefault(range, 10));
            k11 iterator = range.iterator();

            while (iterator.d) {
                final int first = iterator.nextInt();
                long value;
                // Example: '7' (55) gives 7, 'c' (99) gives 99 - 87 = 12, 'C' (67) gives 67 - 55 =
                // 12, and 'g' (103) gives -1.
                if (48 <= first && first < 58) {
                    value = first - 48L;
                } else if (first >= 97 && first <= 102) {
                    value = first - 87L;
                } else if (first < 65 || first > 70) {
                    value = -1L;
                } else {
                    value = first - 55L;
                }
                values.add(Long.valueOf(value));
            }

            ListConversions.convertLongs(values);
        }

        {
            // Lowercase hex digit characters for 0..15
            j11 range = new m11(0, 15, 1);
            ArrayList chars = new ArrayList<>(CollectionUtils.sizeOrDefault(range, 10));
            k11 iterator = range.iterator();

            while (iterator.d) {
                final int first = iterator.nextInt();
                // Example: 11 gives 97 + 11 - 10 = 98, which is 'b'; 4 gives 48 + 4 = 52, which is
                // '4'.
                final byte hexChar = (byte) (first < 10 ? 48 + first : (char) ((char) (97 + first) - 10));
                chars.add(Byte.valueOf(hexChar));
            }

            ListConversions.convertBytes(chars);
        }
    }

    // Hash of str[i, i2) with ASCII upper-case letters folded to lower case.
    public static final int hash(CharSequence str, int i, int i2) {
        int hash = 0;
        while (i < i2) {
            char charAt = str.charAt(i);
            // '[' is the character after 'Z', so this matches A to Z only. Adding ' ' (32) maps
            // each letter to its lower-case form, so "Ab" and "aB" hash alike.
            if ('A' <= charAt && charAt < '[') {
                charAt = (char) (charAt + ' ');
            }
            // Same base-31 sum as String.hashCode: for text without capitals the result equals
            // that range's String hash, and an empty range (i >= i2) gives 0.
            hash = (hash * 31) + charAt;
            i++;
        }
        return hash;
    }

    /**
     * Always throws, naming the text, the offending character and its position.
     */
    public static final void throwInvalidDigit(CharArrayText $this$throwInvalidDigit, int pos) {
        throw new NumberFormatException("Invalid number: " + $this$throwInvalidDigit + ", wrong digit: " + $this$throwInvalidDigit.charAt(pos) + " at position " + pos);
    }
}
