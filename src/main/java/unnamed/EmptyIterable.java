/*
 * Iterable whose iterator call returns the shared GeneralUtils.defaultTracker object each time.
 */
package unnamed;

import java.util.Iterator;

public final class EmptyIterable implements Iterable {
    @Override
    public final Iterator iterator() {
        return GeneralUtils.defaultTracker;
    }
}
