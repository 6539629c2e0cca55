/*
 * Exposes CurrentTimeMillisFunction.INSTANCE under the shared static name CLOCK.
 */
package unnamed;

public abstract class TimeSource {
    public static final CurrentTimeMillisFunction CLOCK = CurrentTimeMillisFunction.INSTANCE;
}
