package unnamed;

/** A string-building helper that the compiler outlined from its callers: prefix, number, suffix. */
public final class MiscHelpers {
    private MiscHelpers() {
    }

    public static String concatWithInt(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
