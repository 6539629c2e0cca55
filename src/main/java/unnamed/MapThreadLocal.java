/*
 * Inheritable thread-local holding a map; a child thread gets its own HashMap copy of the parent's
 * map (or null), so later changes in either thread do not affect the other.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class MapThreadLocal extends InheritableThreadLocal {
    @Override // java.lang.InheritableThreadLocal
    public final Object childValue(Object obj) {
        Map map = (Map) obj;
        if (map == null) {
            return null;
        }
        return new HashMap(map);
    }
}
