/*
 * Bit-flag value for line break kinds, where 1, 2 and 4 print as CR, LF and CRLF. Any other value
 * prints as the list of those three flags whose bits it contains.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class LineBreakFlags {
    public static final List<LineBreakFlags> ALL_FLAGS = CollectionUtils.listOf(new LineBreakFlags[]{new LineBreakFlags(1), new LineBreakFlags(2), new LineBreakFlags(4)});
    public final byte flags;

    public LineBreakFlags(int i) {
        // Only the low 8 bits are kept, so 256 stores 0.
        this.flags = (byte) i;
    }

    public static String describeFlags(int i) {
        if (i == 1) {
            return "CR";
        }
        if (i == 2) {
            return "LF";
        }
        if (i == 4) {
            return "CRLF";
        }
        // Combined value: list every single flag contained in it
        ArrayList list = new ArrayList<>();
        for (Object o : (Iterable) ALL_FLAGS) {
            // A flag is included when OR-ing it into i adds no new bit. For 3, flags 1 and 2 pass
            // and flag 4 gives 7, so the result is "[CR, LF]". Both 0 and 8 give "[]".
            if ((((LineBreakFlags) o).flags | i) == i) {
                list.add(o);
            }
        }
        return list.toString();
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof LineBreakFlags) && ((LineBreakFlags) obj).flags == this.flags;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.flags);
    }

    @Override
    public String toString() {
        return describeFlags(this.flags);
    }
}
