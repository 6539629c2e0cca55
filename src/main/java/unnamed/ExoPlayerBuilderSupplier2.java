/*
 * Supplies a value built from the stored LoadControl on each get call. Opcode 0 uses one static
 * ExoPlayer.Builder helper and every other opcode uses another, and nothing is cached between
 * calls.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.LoadControl;

import com.google.common.base.Supplier;

public final class ExoPlayerBuilderSupplier2 implements Supplier {
    public final byte opcode;
    public final LoadControl loadControl;
    public ExoPlayerBuilderSupplier2(LoadControl loadControl, byte i) {
        this.opcode = i;
        this.loadControl = loadControl;
    }

    @Override
    public final Object get() {
        byte b = opcode;
        LoadControl loadControl = this.loadControl;
        switch (b) {
            case 0:
                return ExoPlayer.Builder.g(loadControl);
            default:
                return ExoPlayer.Builder.v(loadControl);
        }
    }
}
