/*
 * Gives nanoseconds elapsed since a start captured when the class initialises.
 */
package unnamed;

public abstract class NanoClock
        implements ResultProvider {
    public static final int ZERO = 0;
    public static final long start = System.nanoTime();

    public static long elapsedNanos() {
        return System.nanoTime() - start;
    }
}
