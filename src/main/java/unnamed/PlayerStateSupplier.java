/*
 * Defers one of four static SimpleBasePlayer calls on a stored player state and flag until the
 * Supplier's get runs, then returns that call's result.
 */
package unnamed;

import androidx.media3.common.SimpleBasePlayer;

import com.google.common.base.Supplier;

public final  class PlayerStateSupplier implements Supplier {
    public final byte kind;
    public final SimpleBasePlayer.State playerState;
    public final boolean flag;

    @Override
    public final Object get() {
        // 0, 1 and 2 choose d0, c0 and j0. Any other byte, such as 3 or -1, chooses y.
        switch(this.kind) {
            case 0:
                return SimpleBasePlayer.d0(this.playerState, flag);
            case 1:
                return SimpleBasePlayer.c0(this.playerState, flag);
            case 2:
                return SimpleBasePlayer.j0(this.playerState, flag);
            default:
                return SimpleBasePlayer.y(this.playerState, flag);
        }
    }

    public PlayerStateSupplier(SimpleBasePlayer.State playerState, boolean
            flag, byte kind) {
        this.kind = kind;
        this.playerState = playerState;
        this.flag = flag;
    }
}
