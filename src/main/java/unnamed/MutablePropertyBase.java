/*
 * Abstract base for mutable properties with two receivers, passing null for every reference
 * argument and 0 for the int argument of PropertyBase.
 */
package unnamed;

import kotlin.reflect.KMutableProperty2;

public abstract class MutablePropertyBase extends PropertyBase implements KMutableProperty2 {
    protected MutablePropertyBase() {
        super(null, null, null, null, 0);
    }
}
