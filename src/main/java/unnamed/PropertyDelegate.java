/*
 * Read-only property delegate that gives a value for an owning object and a property.
 */
package unnamed;

import kotlin.reflect.KProperty;

public interface PropertyDelegate {
    Object getValue(Object thisRef, KProperty property);
}
