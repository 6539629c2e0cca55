/*
 * Position supplier that fits three SimpleBasePlayer PositionSupplier interfaces: ExoPlayer,
 * androidx media3 and bidmachine media3. On get, it passes its stored position, timestamp and
 * speed to the static helper of the library chosen by its byte code.
 */
package unnamed;

import com.google.android.exoplayer2.SimpleBasePlayer;

public final class PlayerPositionSupplier implements SimpleBasePlayer.PositionSupplier, androidx.media3.common.SimpleBasePlayer.PositionSupplier, io.bidmachine.media3.common.SimpleBasePlayer.PositionSupplier {
    public final byte type;
    public final long positionMs;
    public final long timestampMs;
    public final float speed;

    public PlayerPositionSupplier(long j, long j2, float f, byte b) {
        this.type = b;
        this.positionMs = j;
        this.timestampMs = j2;
        this.speed = f;
    }

    @Override
    public final long get() {
        // Code 0 uses the ExoPlayer helper and code 1 the androidx media3 helper; any other code
        // uses the bidmachine helper.
        switch (this.type) {
            case 0:
                return SimpleBasePlayer.PositionSupplier.a(this.positionMs, this.timestampMs, this.speed);
            case 1:
                return androidx.media3.common.SimpleBasePlayer.PositionSupplier.c(this.positionMs, this.timestampMs, this.speed);
            default:
                return io.bidmachine.media3.common.SimpleBasePlayer.PositionSupplier.d(this.positionMs, this.timestampMs, this.speed);
        }
    }
}
