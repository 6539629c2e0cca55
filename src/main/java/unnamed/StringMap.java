/*
 * Exposes string values by key, the entry set, emptiness checks and per-entry iteration through a
 * two-argument function.
 */
package unnamed;

import java.util.Set;

import kotlin.jvm.functions.Function2;

public interface StringMap {

    boolean hasEntries();

    Set entries();

    boolean isEmpty();

    String get(String key);

    void forEach(Function2 action);
}
