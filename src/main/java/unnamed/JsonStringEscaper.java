/*
 * Writes a string as a double-quoted JSON literal. A table indexed by character code gives the
 * replacement for each character that must be escaped.
 */
package unnamed;

public abstract class JsonStringEscaper {

    public static final String[] ESCAPES;
    public static final byte[] ESCAPE_FLAGS;

    static {
        // Each code below 32 gets a backslash, u, and four lowercase hex digits. For example, 31
        // splits into nibbles 0, 0, 1, 15 and becomes 001f. Tab, backspace, newline, carriage
        // return and form feed are then overridden with short escapes, and the quote and backslash
        // get escapes as well.
        String[] table = new String[93];
        for (int i = 0; i < 32; i++) {
            table[i] = "\\u" + hexDigit(i >> 12) + hexDigit(i >> 8) + hexDigit(i >> 4) + hexDigit(i);
        }
        table[34] = "\\\"";
        table[92] = "\\\\";
        table[9] = "\\t";
        table[8] = "\\b";
        table[10] = "\\n";
        table[13] = "\\r";
        table[12] = "\\f";
        ESCAPES = table;

        byte[] flags = new byte[93];
        for (int i = 0; i < 32; i++) {
            flags[i] = 1;
        }
        flags[34] = 34;
        flags[92] = 92;
        flags[9] = 116;
        flags[8] = 98;
        flags[10] = 110;
        flags[13] = 114;
        flags[12] = 102;
        ESCAPE_FLAGS = flags;
    }

    public static final void appendQuoted(String s, StringBuilder sb) {
        s.getClass();
        sb.append('\"');
        int len = s.length();
        int start = 0;
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            if (c < ESCAPES.length) {
                String escape = ESCAPES[c];
                if (escape != null) {
                    // Copies the unescaped run since the previous escape, then the replacement.
                    // Characters with code 93 or above are never looked up and are always copied
                    // as part of these runs.
                    sb.append(s, start, i);
                    sb.append(escape);
                    start = i + 1;
                }
            }
        }
        // If no character was escaped, start is still 0 and the whole string is appended in one
        // call.
        if (start != 0) {
            sb.append(s, start, s.length());
        } else {
            sb.append(s);
        }
        sb.append('\"');
    }

    public static final char hexDigit(int i) {
        int nibble = i & 15;
        int digit = nibble < 10 ? 48 + nibble : 97 + nibble - 10;
        return (char) digit;
    }
}
