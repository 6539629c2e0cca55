/*
 * All ClassKey instances are equal and share one hash, so any of them matches as a map key, each
 * holding its own Semaphore2 of 4.
 */
package unnamed;

public final class ClassKey {
    public final Semaphore2 cache;

    public ClassKey() {
        int i = SemaphoreSettings.MAX_SPIN_CYCLES;
        this.cache = new Semaphore2(4);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof ClassKey;
    }

    @Override
    public final int hashCode() {
        return ClassKey.class.hashCode();
    }
}
