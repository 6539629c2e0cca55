/*
 * Guava Supplier that binds one SimpleBasePlayer.State to one of seven static SimpleBasePlayer
 * helpers chosen by kind. Each get call passes the stored state to that helper and returns its
 * result.
 */
package unnamed;

import com.google.android.exoplayer2.SimpleBasePlayer;
import com.google.common.base.Supplier;

public final class PlayerStateSupplier2 implements Supplier {
    public final byte kind;
    public final SimpleBasePlayer.State state;

    public PlayerStateSupplier2(SimpleBasePlayer.State state, byte b) {
        this.kind = b;
        this.state = state;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return SimpleBasePlayer.r(this.state);
            case 1:
                return SimpleBasePlayer.O(this.state);
            case 2:
                return SimpleBasePlayer.l(this.state);
            case 3:
                return SimpleBasePlayer.B(this.state);
            case 4:
                return SimpleBasePlayer.c0(this.state);
            case 5:
                return SimpleBasePlayer.M(this.state);
            // Every kind above 5 ends up here.
            default:
                return SimpleBasePlayer.e(this.state);
        }
    }
}
