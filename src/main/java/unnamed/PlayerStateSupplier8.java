/*
 * Guava Supplier that binds a SimpleBasePlayer.State to one of nine static SimpleBasePlayer
 * methods, chosen by kind; each get calls that method with the held state.
 */
package unnamed;

import androidx.media3.common.SimpleBasePlayer;

import com.google.common.base.Supplier;

public final class PlayerStateSupplier8 implements Supplier {
    public final byte kind;
    public final SimpleBasePlayer.State state;

    /**
     * Kinds 0 to 7 select distinct methods; any other value falls through to g.
     */
    public PlayerStateSupplier8(SimpleBasePlayer.State state, byte kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        byte kind = this.kind;
        // The same State reference is passed on every call, so repeated get calls see one shared
        // object.
        SimpleBasePlayer.State state = this.state;
        switch (kind) {
            case 0:
                return SimpleBasePlayer.N(state);
            case 1:
                return SimpleBasePlayer.U(state);
            case 2:
                return SimpleBasePlayer.J(state);
            case 3:
                return SimpleBasePlayer.l0(state);
            case 4:
                return SimpleBasePlayer.I(state);
            case 5:
                return SimpleBasePlayer.f(state);
            case 6:
                return SimpleBasePlayer.z(state);
            case 7:
                return SimpleBasePlayer.n(state);
            default:
                return SimpleBasePlayer.g(state);
        }
    }
}
