/*
 * Contract with one method, getKeys, which returns a raw, untyped Set.
 */
package unnamed;

import java.util.Set;

public interface KeySetProvider {
    Set getKeys();
}
