/*
 * Singleton BlockInflater subtype whose toString prints "Dimension.Undefined".
 */
package unnamed;

public final class UndefinedDimension extends BlockInflater {
    public static final UndefinedDimension INSTANCE = new UndefinedDimension();

    @Override
    public final String toString() {
        return "Dimension.Undefined";
    }
}
