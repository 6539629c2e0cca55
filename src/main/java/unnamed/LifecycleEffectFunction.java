/*
 * A two-argument composable function that forwards its captured values, lifecycle owner, content
 * function and two int flags, together with the composer and changed value it is called with, to
 * LifecycleEffectKt.j when kind is 0 and to LifecycleEffectKt.l for any other kind.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LifecycleEffectFunction implements Function2 {
    public final byte kind;
    public final LifecycleOwner owner;
    public final Object valueA;
    public final Object valueB;
    public final Object valueC;
    public final Function1 content;
    /**
     * Both flags are fixed at construction and passed unchanged on every call, separately from the
     * per-call changed value.
     */
    public final int flagsA;
    public final int flagsB;

    public LifecycleEffectFunction(Object valueA, Object valueB, Object valueC, LifecycleOwner owner, Function1 content, int flagsA, int flagsB, byte kind) {
        this.kind = kind;
        this.valueA = valueA;
        this.valueB = valueB;
        this.valueC = valueC;
        this.owner = owner;
        this.content = content;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // composerArg must be a Composer and changedArg an Integer; another type throws
        // ClassCastException and a null changedArg throws NullPointerException when unboxed.
        switch (this.kind) {
            case 0:
                Composer composerA = (Composer) composerArg;
                int changedA = ((Integer) changedArg).intValue();
                return LifecycleEffectKt.j(this.valueA, this.valueB, this.valueC, this.owner, this.content, this.flagsA, this.flagsB, composerA, changedA);
            default:
                Composer composerB = (Composer) composerArg;
                int changedB = ((Integer) changedArg).intValue();
                return LifecycleEffectKt.l(this.valueA, this.valueB, this.valueC, this.owner, this.content, this.flagsA, this.flagsB, composerB, changedB);
        }
    }
}
