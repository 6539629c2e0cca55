/*
 * Holds orientation settings and renders them as text. forceOrientation 0, 1 and 2 map to
 * portrait, landscape and none.
 */
package unnamed;

public final class OrientationProperties {
    public boolean allowOrientationChange;
    public int forceOrientation;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("MRAIDOrientationProperties{");
        sb.append("allowOrientationChange=");
        sb.append(this.allowOrientationChange);
        sb.append(", forceOrientation=");
        int i = this.forceOrientation;
        // Any value outside 0 to 2, for example 5 or -1, prints as error.
        String str = "error";
        if (i != 0) {
            if (i == 1) {
                str = "landscape";
            } else if (i == 2) {
                str = "none";
            }
        } else {
            str = "portrait";
        }
        // The orientation name is appended, followed by a closing brace.
        return StringBuilderHelper.appendAndClose(sb, str, '}');
    }
}
