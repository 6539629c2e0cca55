package unnamed;

/** Java's string concatenation helper under the name the decompiled code calls. */
public final class StringUtil {
    private StringUtil() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
