/*
 * Pool whose new instances are each a fresh 2048-char array, with the initial size passed on to
 * SizedObjectPool.
 */
package unnamed;

public final class CharBufferPool extends SizedObjectPool {
    @Override
    public final Object produceInstance() {
        return new char[2048];
    }

    public CharBufferPool(int initialSize) {
        super(initialSize);
    }
}
