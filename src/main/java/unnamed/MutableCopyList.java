/*
 * Random-access list that can make a mutable copy of itself with a requested capacity.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface MutableCopyList extends List, RandomAccess {
    MutableCopyList mutableCopyWithCapacity(int capacity);
}
