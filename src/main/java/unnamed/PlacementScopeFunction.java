/*
 * Two shared single-argument functions told apart by kind: PLACEMENT_INSTANCE ignores its argument
 * and returns Unit, while CAST_INSTANCE returns its argument cast to MappedValue.
 */
package unnamed;

import androidx.compose.ui.layout.Placeable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PlacementScopeFunction extends BaseLambda implements Function1 {
    public static final PlacementScopeFunction PLACEMENT_INSTANCE = new PlacementScopeFunction(1, (byte) 0);
    public static final PlacementScopeFunction CAST_INSTANCE = new PlacementScopeFunction(1, (byte) 1);
    public final byte kind;

    public PlacementScopeFunction(int i, byte b) {
        super(i);
        this.kind = b;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case (byte) 0:
                Placeable.PlacementScope scope = (Placeable.PlacementScope) obj;
                return Unit.INSTANCE;
            default:
                // Returns the same object; an argument of another type throws ClassCastException,
                // while null passes through.
                return (MappedValue) obj;
        }
    }
}
