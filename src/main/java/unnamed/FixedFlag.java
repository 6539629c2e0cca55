/*
 * Constant predicate: both overridden checks ignore their input and return the boolean given at
 * construction.
 */
package unnamed;

public final class FixedFlag extends SharedUtils {
    public final boolean value;

    public FixedFlag(boolean value) {
        this.value = value;
    }

    @Override
    public final boolean isBothAboveThreshold(Size2 size) {
        return value;
    }

    @Override
    public final boolean hasFewFiles() {
        return value;
    }
}
