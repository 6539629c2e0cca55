/*
 * Supplier that derives a player state from a stored state and a float by calling a static helper
 * of one of three SimpleBasePlayer variants.
 */
package unnamed;

import com.google.common.base.Supplier;

import io.bidmachine.media3.common.SimpleBasePlayer;

public final class PlayerStateSupplier5 implements Supplier {

    public final float value;
    public final Object state;
    public final byte kind;

    public PlayerStateSupplier5(Object state, float value, byte kind) {
        this.kind = kind;
        this.state = state;
        this.value = value;
    }

    @Override
    public final Object get() {
        // Kind 0 expects the io.bidmachine State, 1 the exoplayer2 State and any other value the
        // androidx media3 State. A state of the wrong class throws ClassCastException.
        switch(this.kind) {
            case 0:
                return SimpleBasePlayer.d((SimpleBasePlayer.State)this.state, this.value);
            case 1:
                return com.google.android.exoplayer2.SimpleBasePlayer.a((com.google.android.exoplayer2.SimpleBasePlayer.State)this.state, this.value);
            default:
                return androidx.media3.common.SimpleBasePlayer.b0((androidx.media3.common.SimpleBasePlayer.State)this.state, this.value);
        }
    }
}
