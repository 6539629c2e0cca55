/*
 * Captures a SimpleBasePlayer.State and, on each get(), passes it to one of eight static
 * SimpleBasePlayer methods chosen by the byte kind.
 */
package unnamed;

import com.google.common.base.Supplier;

import io.bidmachine.media3.common.SimpleBasePlayer;

public final class PlayerStateSupplier4 implements Supplier {
    public final byte kind;
    public final SimpleBasePlayer.State state;

    public PlayerStateSupplier4(SimpleBasePlayer.State state, byte kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object get() {
        byte kind = this.kind;
        SimpleBasePlayer.State state = this.state;
        // Kinds 0 to 6 map one-to-one to the listed methods, and every other value, including
        // negative ones, calls N. Nothing is cached, so each get() runs the chosen method again
        // and returns its result.
        switch (kind) {
            case 0:
                return SimpleBasePlayer.c0(state);
            case 1:
                return SimpleBasePlayer.B(state);
            case 2:
                return SimpleBasePlayer.P(state);
            case 3:
                return SimpleBasePlayer.W(state);
            case 4:
                return SimpleBasePlayer.V(state);
            case 5:
                return SimpleBasePlayer.U(state);
            case 6:
                return SimpleBasePlayer.S(state);
            default:
                return SimpleBasePlayer.N(state);
        }
    }
}
