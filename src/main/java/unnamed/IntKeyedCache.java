/*
 * Shares one IntKeyed, built with the argument 128 when this class loads.
 */
package unnamed;

public abstract class IntKeyedCache {
    public static final IntKeyed CACHE = new IntKeyed(128);
}
