/*
 * Abstract coroutine scope tied to a non-null key. Subclasses supply state access and three
 * suspending operations that take a continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

public abstract class ScopeHandler implements CoroutineScope {
    public final Object scopeKey;

    public ScopeHandler(Object obj) {
        // getClass rejects a null key with NullPointerException at construction.
        obj.getClass();
        this.scopeKey = obj;
    }

    public abstract Object awaitResult(Continuation continuation);

    public abstract Object getState();

    public abstract Object invokeWith(Object obj, Continuation continuation);

    public abstract Object process(Object obj, Continuation continuation);
}
