/*
 * Base coroutine context element holding a fixed key. fold, get, minusKey and plus all delegate to
 * static BlockInflater helpers and pass this element, so subclasses supply only their own data.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ContextElement2 implements ContextElement {
    @NotNull
    private final ContextKey key;

    public ContextElement2(@NotNull ContextKey key) {
        // Calling getClass on the key throws NullPointerException for a null key, so no element is
        // created without a key.
        key.getClass();
        this.key = key;
    }

    @Override
    public <R> R fold(R r, @NotNull Function2 function) {
        // The unchecked cast relies on the helper returning the accumulator type R.
        return (R) BlockInflater.foldElement(this, r, function);
    }

    @Override
    @Nullable
    public <E extends ContextElement> E get(@NotNull ContextKey key) {
        return (E) BlockInflater.getElement(this, key);
    }

    @Override
    @NotNull
    public ContextKey getKey() {
        return this.key;
    }

    @Override
    @NotNull
    public CoroutineContext minusKey(@NotNull ContextKey key) {
        return BlockInflater.minusKey(this, key);
    }

    @Override
    @NotNull
    public CoroutineContext plus(@NotNull CoroutineContext coroutineContext) {
        return BlockInflater.plusContext(this, coroutineContext);
    }
}
