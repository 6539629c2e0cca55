/*
 * Captures the arguments of a Compose lifecycle effect call so it can be invoked later as a
 * two-argument function taking the Composer and the changed flags. Kind 0 routes to
 * LifecycleEffectKt.k and any other kind to b. Both pass the stored keys, owner, block and flag
 * words unchanged, ahead of the live composer and changed value.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LifecycleEffectAction implements Function2 {
    public final byte kind;
    public final int changedFlags;
    public final int defaultFlags;
    public final Object key1;
    public final Object key2;
    public final LifecycleOwner owner;
    public final Function1 block;

    public LifecycleEffectAction(Object key1, Object key2, LifecycleOwner owner, Function1 block, int changedFlags, int defaultFlags, byte kind) {
        this.kind = kind;
        this.key1 = key1;
        this.key2 = key2;
        this.owner = owner;
        this.block = block;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            // The second argument must be a boxed Integer; its unboxed value is passed on as the
            // changed bits.
            case 0: return LifecycleEffectKt.k(key1, key2, owner, block, changedFlags, defaultFlags, (Composer) composer, ((Integer) changed).intValue());
            default: return LifecycleEffectKt.b(key1, key2, owner, block, changedFlags, defaultFlags, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
