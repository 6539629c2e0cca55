/*
 * Declares three operations on a keyed entry: loading through a caller-supplied block, storing a
 * value with an AdSpot, and returning its la key.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public interface CacheEntryAccessor {
    Object loadWith(Function1 block);

    void storeValue(Object value, AdSpot callback);

    la getKey();
}
