/*
 * ObjectPool subclass that only passes its capacity on to the parent.
 */
package unnamed;

public final class IntKeyed extends ObjectPool {
    public IntKeyed(int capacity) {
        super(capacity);
    }
}
