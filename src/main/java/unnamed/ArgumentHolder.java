/*
 * Holds a fixed number of argument slots, each paired with a context element slot, along with a
 * coroutine context and a mutable cursor index.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class ArgumentHolder {
    public final Object[] values;
    public final CoroutineContext context;
    public int index;
    public final ContextElement[] entries;

    public ArgumentHolder(int size, CoroutineContext context) {
        this.context = context;
        values = new Object[size];
        entries = new ContextElement[size];
    }
}
