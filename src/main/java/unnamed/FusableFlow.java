/*
 * A Flow that can be rebuilt with a given context, capacity and overflow policy.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.flow.Flow;

public interface FusableFlow extends Flow {
    Flow fuse(CoroutineContext coroutineContext, int capacity, BufferOverflowPolicy overflowPolicy);
}
