/*
 * Guava Supplier whose get calls a static SimpleBasePlayer method with the stored State and index:
 * w for mode 0, O for mode 1, u for any other mode. Each get repeats the call, and nothing is
 * cached.
 */
package unnamed;

import androidx.media3.common.SimpleBasePlayer;

import com.google.common.base.Supplier;

public final class PlayerStateSupplier6 implements Supplier {
    public final int index;
    public final SimpleBasePlayer.State state;
    public final byte mode;

    public PlayerStateSupplier6(SimpleBasePlayer.State state, int index, byte mode) {
        this.mode = mode;
        this.state = state;
        this.index = index;
    }

    @Override
    public final Object get() {
        Object result;
        switch (this.mode) {
            case (byte) 0:
                result = SimpleBasePlayer.w(this.state, this.index);
                break;
            case (byte) 1:
                result = SimpleBasePlayer.O(this.state, this.index);
                break;
            default:
                result = SimpleBasePlayer.u(this.state, this.index);
                break;
        }
        return result;
    }
}
