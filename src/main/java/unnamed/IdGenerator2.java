/*
 * Holds two static AtomicLong counters, both starting at zero, that callers on any thread can
 * advance atomically.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public abstract class IdGenerator2 {
    public static final AtomicLong nextSessionId = new AtomicLong(0);
    public static final AtomicLong nextRequestId = new AtomicLong(0);

    static {
        new AtomicLong(0);
    }
}
