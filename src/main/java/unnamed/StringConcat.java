package unnamed;

/**
 * String-building steps shared by toString and message code: each appends its parts in the order
 * given.
 */
public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static StringBuilder builderOf(String prefix, Object first, String middle, Object second, String suffix) {
        return new StringBuilder(prefix).append(first).append(middle).append(second).append(suffix);
    }

    public static String appendAndBuild(StringBuilder builder, String label, Object value, String end) {
        return builder.append(label).append(value).append(end).toString();
    }

    /** Appends value, then suffix, e.g. "... mirror=" + 256 + "KB)". */
    public static String finishWith(StringBuilder builder, String suffix, Object value) {
        return builder.append(value).append(suffix).toString();
    }
}
