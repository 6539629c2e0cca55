/*
 * Compose restart lambda that re-invokes a LifecycleEffectKt function with the captured argument,
 * lifecycle owner, block and two ints, plus the Composer and changed flags it receives. Kind 0
 * selects LifecycleEffectKt.a and any other kind selects LifecycleEffectKt.d.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LifecycleEffectLambda implements Function2 {
    public final byte kind;
    public final Object argument;
    public final LifecycleOwner lifecycleOwner;
    public final Function1 block;
    public final int first;
    public final int second;

    public LifecycleEffectLambda(Object argument, LifecycleOwner lifecycleOwner, Function1 block, int first, int second, byte kind) {
        this.kind = kind;
        this.argument = argument;
        this.lifecycleOwner = lifecycleOwner;
        this.block = block;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0: {
                Composer composer2 = (Composer) composer;
                // The second parameter arrives boxed and is unboxed to the int flags the target
                // expects; a null or non-Integer value would throw here.
                int flags = ((Integer) changed).intValue();
                return LifecycleEffectKt.a(argument, lifecycleOwner, block, first, second, composer2, flags);
            }
            default: {
                Composer composer2 = (Composer) composer;
                int flags = ((Integer) changed).intValue();
                return LifecycleEffectKt.d(argument, lifecycleOwner, block, first, second, composer2, flags);
            }
        }
    }
}
