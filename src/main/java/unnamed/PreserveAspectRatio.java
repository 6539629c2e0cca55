/*
 * Immutable pair of an alignment and a meet-or-slice code, with two shared presets and value
 * equality over both fields.
 */
package unnamed;

public final class PreserveAspectRatio {
    public static final PreserveAspectRatio NONE = new PreserveAspectRatio(AspectRatio.none, 0);
    public static final PreserveAspectRatio MEET = new PreserveAspectRatio(AspectRatio.xMidYMid, 1);
    public final AspectRatio align;
    /**
     * Code 1 prints as "meet" and 2 as "slice". Anything else, such as NONE's 0, prints as "null".
     */
    public final int meetOrSlice;

    public PreserveAspectRatio(AspectRatio align, int meetOrSlice) {
        this.align = align;
        this.meetOrSlice = meetOrSlice;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || PreserveAspectRatio.class != obj.getClass()) {
            return false;
        }
        PreserveAspectRatio other = (PreserveAspectRatio) obj;
        // Alignment is compared by reference, so equal instances must share the same AspectRatio
        // object.
        return this.align == other.align && this.meetOrSlice == other.meetOrSlice;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.align);
        sb.append(" ");
        int i = this.meetOrSlice;
        sb.append(i != 1 ? i != 2 ? "null" : "slice" : "meet");
        return sb.toString();
    }
}
