/*
 * Presents a char array as a CharSequence whose length is the end field. Substrings and toString
 * are built by CharArrays.concatToString over the same array.
 */
package unnamed;

public final class CharArrayView implements CharSequence {
    /**
     * Starts at the array length; length reports it, and subSequence and toString cap at it, so
     * lowering it hides trailing characters from both.
     */
    public int end;

    public final char[] chars;

    @Override
    public final char charAt(int index) {
        return this.chars[index];
    }

    @Override
    public final int length() {
        return this.end;
    }

    @Override
    public final CharSequence subSequence(int startIndex, int endIndex) {
        // An endIndex past end is clamped: with end 3 and endIndex 10, the copy stops at index 3.
        int clampedEnd = Math.min(endIndex, this.end);
        return CharArrays.concatToString(this.chars, startIndex, clampedEnd);
    }

    @Override
    public final String toString() {
        int size = Math.min(this.end, this.end);
        return CharArrays.concatToString(this.chars, 0, size);
    }

    public CharArrayView(char[] chars) {
        this.chars = chars;
        this.end = this.chars.length;
    }
}
