/*
 * Holds two flags; the constructor's middle argument is accepted but not stored.
 */
package unnamed;

public final class FlagPair {
    public final boolean primary;
    public final boolean secondary;

    public FlagPair(boolean primary, boolean unusedFlag, boolean secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
