/*
 * Abstract ElementBase subtype that adds a public owner reference, null until a caller sets it.
 */
package unnamed;

public abstract class HolderBase extends ElementBase {
    public PreserveAspectRatio owner = null;
}
