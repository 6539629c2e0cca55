/*
 * Coroutine scope pairing a ScopeOwner with a fixed context, which getCoroutineContext returns as
 * given.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;

public final class ScopeHolder implements CoroutineScope {
    public final ScopeOwner owner;
    public final CoroutineContext context;

    public ScopeHolder(ScopeOwner scopeOwner, CoroutineContext coroutineContext) {
        // Fails at once with a NullPointerException on a null context.
        coroutineContext.getClass();
        this.owner = scopeOwner;
        this.context = coroutineContext;
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.context;
    }
}
