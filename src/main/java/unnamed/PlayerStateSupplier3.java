/*
 * Supplier that computes a value from a player State and an index through one of three static
 * methods of SimpleBasePlayer, chosen by kind.
 */
package unnamed;

import com.google.common.base.Supplier;

import io.bidmachine.media3.common.SimpleBasePlayer;

public final class PlayerStateSupplier3 implements Supplier {
    public final SimpleBasePlayer.State state;
    public final int index;

    @Override
    public final Object get() {
        // Case order does not matter in a Java switch: kind 0 calls i0, kind 1 calls E, and every
        // other value falls to l0.
        switch (kind) {
        case 0:
            return SimpleBasePlayer.i0(this.state, this.index);
        default:
            return SimpleBasePlayer.l0(this.state, this.index);
        case 1:
            return SimpleBasePlayer.E(this.state, this.index);
        }
    }

    public final byte kind;

    public PlayerStateSupplier3(SimpleBasePlayer.State state, int index, byte kind) {
        this.kind = kind;
        this.state = state;
        this.index = index;
    }
}
