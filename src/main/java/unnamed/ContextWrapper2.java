/*
 * Wraps a CoroutineContext as a single context element under a shared static key, so it can be
 * stored in and looked up from another coroutine context. Key-based lookup, removal and
 * combination are delegated to BlockInflater helpers.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ContextWrapper2 implements ContextElement {
    public static final DriveUtils key = new DriveUtils((byte) 28);
    public final CoroutineContext context;

    public ContextWrapper2(CoroutineContext context) {
        // getClass forces a NullPointerException here if context is null, before the field is set.
        context.getClass();
        this.context = context;
    }

    @Override
    public final CoroutineContext minusKey(Key2 key) {
        return BlockInflater.minusKey(this, key);
    }

    @Override
    public final Key2 getKey() {
        return key;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return BlockInflater.plusContext(this, context);
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        // As a single element, folding applies the operation once to this wrapper, not to the
        // entries of the wrapped context.
        return operation.invoke(initial, this);
    }

    @Override
    public final ContextElement get(Key2 key) {
        return BlockInflater.getElement(this, key);
    }
}
