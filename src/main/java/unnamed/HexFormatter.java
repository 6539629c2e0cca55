package unnamed;

/**
 * Hex digests and fingerprints as the erasure report prints them: groups of four digits split by
 * spaces, so a long value can wrap between groups.
 */
public final class HexFormatter {

    private HexFormatter() {
    }

    public static String format(String hex) {
        StringBuilder out = new StringBuilder(hex.length() + hex.length() / 4);
        for (int i = 0; i < hex.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                out.append(' ');
            }
            out.append(hex.charAt(i));
        }
        return out.toString();
    }
}
