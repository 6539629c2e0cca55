/*
 * A two-argument function that passes a fixed block, a target and Unit to one of two Updater
 * helpers: kind 0 selects Updater.a, and any other kind selects Updater.b.
 */
package unnamed;

import androidx.compose.runtime.Updater;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeUpdaterAction implements Function2 {
    public final byte kind;
    public final Function1 block;

    @Override
    public final Object invoke(Object target, Object unitArg) {
        byte kind = this.kind;
        Function1 block = this.block;
        // The second argument must be Unit, or this cast fails.
        Unit unit = (Unit) unitArg;
        switch (kind) {
            case 0:
                return Updater.a(block, target, unit);
            default:
                return Updater.b(block, target, unit);
        }
    }

    public ComposeUpdaterAction(Function1 block, byte kind) {
        this.kind = kind;
        this.block = block;
    }
}
