/*
 * Holds a fixed set of four request methods: GET, HEAD, OPTIONS and one built from the name TRACE.
 */
package unnamed;

import java.util.Set;

public abstract class TraceLevels {
    public static final Set<RequestMethod> levels = ArrayCollections.toSet(new RequestMethod[]{RequestMethod.GET, RequestMethod.HEAD, RequestMethod.OPTIONS, new RequestMethod("TRACE")});
}
