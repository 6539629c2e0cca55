/*
 * Immutable pair of a boolean and an int; DEFAULT holds false and 0.
 */
package unnamed;

public final class FlagCount {
    public static final FlagCount DEFAULT = new FlagCount(false, 0);
    public final boolean enabled;
    public final int value;

    public FlagCount(boolean z, int i) {
        this.enabled = z;
        this.value = i;
    }
}
