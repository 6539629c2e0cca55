/*
 * Holds settings for a semaphore built on kotlinx.coroutines internals. The spin-cycle limit and
 * segment size come from system properties, and four separate named token objects are shared
 * constants.
 */
package unnamed;

public abstract class SemaphoreSettings {
    /**
     * Defaults to 100 when the property is unset. Accepted values run from 1 to Integer.MAX_VALUE.
     */
    public static final int MAX_SPIN_CYCLES = kotlinx.coroutines.internal.SystemPropsKt.systemProp("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 1, Integer.MAX_VALUE);
    public static final NamedToken PERMIT = new NamedToken("PERMIT", (byte) 3);
    public static final NamedToken TAKEN = new NamedToken("TAKEN", (byte) 3);
    public static final NamedToken BROKEN = new NamedToken("BROKEN", (byte) 3);
    public static final NamedToken CANCELLED = new NamedToken("CANCELLED", (byte) 3);
    /**
     * Defaults to 16, with the same accepted range.
     */
    public static final int SEGMENT_SIZE = kotlinx.coroutines.internal.SystemPropsKt.systemProp("kotlinx.coroutines.semaphore.segmentSize", 16, 1, Integer.MAX_VALUE);
}
