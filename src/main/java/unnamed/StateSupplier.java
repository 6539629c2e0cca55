/*
 * Guava Supplier that defers computing a value from a SimpleBasePlayer.State and a boolean until
 * get is called, using one of three static SimpleBasePlayer helpers picked by kind.
 */
package unnamed;

import com.google.android.exoplayer2.SimpleBasePlayer;
import com.google.common.base.Supplier;

public final class StateSupplier implements Supplier {
    public final byte kind;
    public final boolean flag;
    public final SimpleBasePlayer.State state;

    public StateSupplier(SimpleBasePlayer.State state, boolean z, byte b) {
        this.kind = b;
        this.state = state;
        this.flag = z;
    }

    @Override
    public final Object get() {
        int i = this.kind;
        boolean z = this.flag;
        SimpleBasePlayer.State state = this.state;
        // 0 picks x, 1 picks P, and every other byte picks J; nothing is cached, so each get calls
        // the helper again.
        switch (i) {
            case 0:
                return SimpleBasePlayer.x(state, z);
            case 1:
                return SimpleBasePlayer.P(state, z);
            default:
                return SimpleBasePlayer.J(state, z);
        }
    }
}
