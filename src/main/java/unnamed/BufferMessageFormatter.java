package unnamed;

/**
 * Message concatenation and hash-folding steps shared by exceptions, log lines and the hashCode
 * and toString of many classes; a hash step folds one field as (hash + field hash) * multiplier.
 */
public final class BufferMessageFormatter {
    private BufferMessageFormatter() {
    }

    public static String format(Object value, String suffix) {
        return value + suffix;
    }

    /** prefix + first + middle + second, e.g. "Unpaired surrogate at index 3 of 5". */
    public static String format(int first, int second, String prefix, String middle) {
        return prefix + first + middle + second;
    }

    public static String format(String prefix, Object first, String middle, Object second, String suffix) {
        return prefix + first + middle + second + suffix;
    }

    public static String formatMessage(String prefix, Object first, String middle, Object second, String suffix) {
        return prefix + first + middle + second + suffix;
    }

    public static String concatLabeledInts(String prefix, int first, String middle, int second, String suffix) {
        return prefix + first + middle + second + suffix;
    }

    /** prefix + first + middle + second, e.g. "... but was 2 < 5". */
    public static String concatTwoInts(int first, int second, String prefix, String middle) {
        return prefix + first + middle + second;
    }

    /** Appends label, value, label, value. */
    public static void appendFields(StringBuilder builder, String label1, Object value1, String label2, Object value2) {
        builder.append(label1).append(value1).append(label2).append(value2);
    }

    /** Appends value, label, value, label. */
    public static void appendValuesAndLabels(StringBuilder builder, Object value1, String label1, Object value2, String label2) {
        builder.append(value1).append(label1).append(value2).append(label2);
    }

    public static int mixHash(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    public static int mixIntHash(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    public static int hashInt(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    public static int combineHash(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    public static int combine(Object value, int hash) {
        return (hash + value.hashCode()) * 31;
    }
}
