/*
 * Defers a player-state computation as a Guava Supplier. It captures a player, a playlist, a
 * state, an index and a position in milliseconds, and get hands them to a static helper on one of
 * three SimpleBasePlayer classes. The kind byte picks the class, so the player and the state must
 * both belong to that same class or the casts fail.
 */
package unnamed;

import com.google.common.base.Supplier;

import io.bidmachine.media3.common.SimpleBasePlayer;

import java.util.List;

public final class PlayerStateSupplier7 implements Supplier {
    public final byte kind;
    public final Object player;
    public final List playlist;
    public final Object state;
    public final int index;
    public final long positionMs;

    /**
     * player and state are stored as Object because their types depend on kind, and nothing about
     * them is checked until get runs.
     */
    public PlayerStateSupplier7(Object player, List playlist, Object state, int index, long positionMs, byte kind) {
        this.kind = kind;
        this.player = player;
        this.playlist = playlist;
        this.state = state;
        this.index = index;
        this.positionMs = positionMs;
    }

    @Override
    public final Object get() {

        byte b = this.kind;
        Object s = this.state;
        Object p = this.player;
        // Kind 0 uses the imported SimpleBasePlayer and kind 1 the androidx.media3 one. The helper
        // names differ (b, a, v), but all receive the arguments in the same order.
        switch (b) {
            case 0: {
                SimpleBasePlayer basePlayer = (SimpleBasePlayer) p;
                SimpleBasePlayer.State playerState = (SimpleBasePlayer.State) s;
                int i = this.index;
                long position = this.positionMs;
                return SimpleBasePlayer.b(basePlayer, this.playlist, playerState, i, position);
            }
            case 1: {
                androidx.media3.common.SimpleBasePlayer basePlayer = (androidx.media3.common.SimpleBasePlayer) p;
                androidx.media3.common.SimpleBasePlayer.State playerState = (androidx.media3.common.SimpleBasePlayer.State) s;
                int i = this.index;
                long position = this.positionMs;
                return androidx.media3.common.SimpleBasePlayer.a(basePlayer, this.playlist, playerState, i, position);
            }
            // Any kind other than 0 or 1, including negatives, uses the
            // com.google.android.exoplayer2 class.
            default: {
                com.google.android.exoplayer2.SimpleBasePlayer basePlayer = (com.google.android.exoplayer2.SimpleBasePlayer) p;
                com.google.android.exoplayer2.SimpleBasePlayer.State playerState = (com.google.android.exoplayer2.SimpleBasePlayer.State) s;
                int i = this.index;
                long position = this.positionMs;
                return com.google.android.exoplayer2.SimpleBasePlayer.v(basePlayer, this.playlist, playerState, i, position);
            }
        }
    }
}
