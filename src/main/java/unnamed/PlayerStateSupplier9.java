/*
 * Supplies a value computed from a stored player State and index by one of two static
 * SimpleBasePlayer methods chosen by the byte; each get call repeats the computation.
 */
package unnamed;

import com.google.android.exoplayer2.SimpleBasePlayer;
import com.google.common.base.Supplier;

public final class PlayerStateSupplier9 implements Supplier {
    public final byte switchingField;
    public final int index;
    public final SimpleBasePlayer.State pState;

    public PlayerStateSupplier9(SimpleBasePlayer.State state, int i, byte b) {
        this.switchingField = b;
        this.pState = state;
        this.index = i;
    }

    @Override
    public final Object get() {
        // 0 selects c; any other value selects D.
        switch (this.switchingField) {
            case 0:
                return SimpleBasePlayer.c(this.pState, this.index);
            default:
                return SimpleBasePlayer.D(this.pState, this.index);
        }
    }
}
