package unnamed;

/** The string concatenation that Kotlin compiles "$a$b" into, under the name its callers use. */
public final class EnumUtils {
    private EnumUtils() {
    }

    public static String concat(Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part);
        }
        return text.toString();
    }
}
