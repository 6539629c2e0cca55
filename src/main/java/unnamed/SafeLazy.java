/*
 * Kotlin Lazy whose value lives in c, where CacheHolder.UNINITIALIZED means not yet computed.
 * getValue runs the initializer and publishes its result with a compare-and-set through
 * VALUE_UPDATER.
 */
package unnamed;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public final class SafeLazy implements Lazy, Serializable {
    public static final AtomicReferenceFieldUpdater VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeLazy.class, Object.class, "c");
    public volatile Function0 initializer;
    // Looked up by name through VALUE_UPDATER
    public volatile Object c;

    /**
     * Several threads may each run the initializer, but only the first successful compareAndSet
     * stores a value, and every caller returns the stored one. If threads A and B both run it and
     * A's set succeeds, A clears initializer. B's set then fails, B sees that c has changed, and B
     * returns A's value.
     */
    @Override
    public final Object getValue() {
        Object obj = this.c;
        CacheHolder uninitialized = CacheHolder.UNINITIALIZED;
        if (obj != uninitialized) {
            return obj;
        }
        Function0 function0 = this.initializer;
        if (function0 != null) {
            Object invoke = function0.invoke();
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = VALUE_UPDATER;
            do {
                if (atomicReferenceFieldUpdater.compareAndSet(this, uninitialized, invoke)) {
                    this.initializer = null;
                    return invoke;
                }
            } while (atomicReferenceFieldUpdater.get(this) == uninitialized);
        }
        return this.c;
    }

    @Override
    public final boolean isInitialized() {
        return this.c != CacheHolder.UNINITIALIZED;
    }

    @Override
    public final String toString() {
        // isInitialized is checked first, so toString never triggers the initializer.
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
