/*
 * Four-argument function that forwards its arguments to SieveCache.b and unboxes the fourth as a
 * boolean, so a null fourth argument throws.
 */
package unnamed;

import androidx.collection.SieveCache;

public final class SieveCacheFunction4 implements QuadFunction {
    @Override // unnamed.QuadFunction
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        return SieveCache.b(obj, obj2, obj3, ((Boolean) obj4).booleanValue());
    }
}
