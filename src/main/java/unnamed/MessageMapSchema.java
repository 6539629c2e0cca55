/*
 * Implements a map-field schema over MutableMessageMap, where each map's mutable flag decides
 * whether it may be changed in place. New fields start empty. mergeFrom writes into a mutable map,
 * first building one when the target is frozen, and toImmutable freezes a map in place. Arguments
 * are cast to MutableMessageMap, so other types fail with ClassCastException.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;

public final class MessageMapSchema implements MapSchema {
    @Override
    public final ConcurrentStore forMapMetadata(Object obj) {
        // Metadata lookup is unsupported by this schema: this method always throws.
        throw new ClassCastException();
    }

    @Override
    public final Map forMutableMapData(Object obj) {
        // Returns the same object, so edits made through the Map view change the field itself.
        return (MutableMessageMap) obj;
    }

    @Override
    public final int getSerializedSize(int i, Object obj, Object obj2) {
        MutableMessageMap mutableMessageMap = (MutableMessageMap) obj;
        // With a null second argument, an empty map yields size 0.
        if (obj2 == null) {
            if (!mutableMessageMap.isEmpty()) {
                Iterator it = mutableMessageMap.entrySet().iterator();
                if (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    entry.getKey();
                    entry.getValue();
                    throw null;
                }
            }
            return 0;
        }
        Fallback.throwClassCast();
        return 0;
    }

    @Override
    public final boolean isImmutable(Object obj) {
        // A map counts as immutable once its mutable flag is false.
        return !((MutableMessageMap) obj).mutable;
    }

    @Override
    public final Object mergeFrom(Object obj, Object obj2) {
        MutableMessageMap merged = (MutableMessageMap) obj;
        MutableMessageMap other = (MutableMessageMap) obj2;
        if (!other.isEmpty()) {
            // A frozen target is never written to. An empty one is replaced by a fresh map, and a
            // non-empty one by a copy flagged mutable, so merging {a} into a frozen {b} returns a
            // different object holding both.
            if (!merged.mutable) {
                if (merged.isEmpty()) {
                    merged = new MutableMessageMap();
                } else {
                    MutableMessageMap copy = new MutableMessageMap(merged);
                    copy.mutable = true;
                    merged = copy;
                }
            }
            merged.checkMutable();
            if (!other.isEmpty()) {
                merged.putAll(other);
            }
        }
        // When other is empty, obj comes back as is, even if it is frozen.
        return merged;
    }

    @Override
    public final Object newMapField(Object obj) {
        AbstractMap map = MutableMessageMap.EMPTY;
        // Callers never receive EMPTY itself: they get a fresh map when EMPTY is empty, or a
        // mutable copy otherwise.
        if (map.isEmpty()) {
            return new MutableMessageMap();
        }
        MutableMessageMap mutableMessageMap = new MutableMessageMap(map);
        mutableMessageMap.mutable = true;
        return mutableMessageMap;
    }

    @Override
    public final Object toImmutable(Object obj) {
        ((MutableMessageMap) obj).mutable = false;
        // The map is frozen in place and the same object is returned, so a later mergeFrom into it
        // builds a new map first.
        return obj;
    }
}
