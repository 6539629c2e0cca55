/*
 * Declares one hook that builds an instance of a KClass, given a key stack.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.reflect.KClass;

public interface ClassResolver {

    public Object createInstance(KClass kClass, ArrayList keyStack);
}
