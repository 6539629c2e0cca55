/*
 * Holds a single static ByteBufferPool, constructed with 2048, for shared use.
 */
package unnamed;

public abstract class CacheHolder2 {
    public static final ByteBufferPool POOL = new ByteBufferPool(2048);
}
