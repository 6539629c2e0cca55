/*
 * Abstract base with four loosely typed slots filled by two constructors. One starts an empty
 * concurrent map as the cache, with an error handler as the source.
 */
package unnamed;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ConcurrentStore implements CacheStore {
    public Object first;
    public Object second;
    public final Serializable cache;
    public final Object source;

    public ConcurrentStore(ErrorHandler errorHandler) {
        this.cache = new ConcurrentHashMap();
        this.source = errorHandler;
    }

    public ConcurrentStore(ValueMapper keySelector, Object initialValue, ValueMapper valueMapper, Object source) {
        this.first = keySelector;
        this.second = initialValue;
        // The cache slot is declared Serializable, so storing valueMapper here requires
        // ValueMapper to be Serializable as well.
        this.cache = valueMapper;
        this.source = source;
    }
}
