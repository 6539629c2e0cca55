/*
 * Non-negative integer read from a string, together with the index just past its last digit.
 */
package unnamed;

public final class ParsedNumber {
    public final long value;
    public final int end;

    public ParsedNumber(long value, int end) {
        this.value = value;
        this.end = end;
    }

    /**
     * Reads ASCII digits from start up to limit. It returns null if the range is empty, if the
     * first character is not a digit, or if the value exceeds Integer.MAX_VALUE. Example: start 0,
     * limit 4, text "42ab" stops at 'a' and gives value 42, end 2.
     */
    public static ParsedNumber parseDigits(int start, int limit, String text) {
        if (start >= limit) {
            return null;
        }
        long acc = 0;
        int index = start;
        while (index < limit) {
            int c = text.charAt(index);
            if (c < 48 || c > 57) {
                break;
            }
            acc = acc * 10 + (c - 48);
            if (acc > 2147483647L) {
                return null;
            }
            index++;
        }
        if (index == start) {
            return null;
        }
        return new ParsedNumber(acc, index);
    }
}
