/*
 * Lazy supplier that stores two objects and a kind byte, and computes a result from them on each
 * get() by running the branch for that kind. Kind 0 formats a graph error message naming both
 * nodes. Kind 1 tests whether the network still holds the edge. Every other kind passes the pair
 * to a static helper on one of three SimpleBasePlayer classes. Nothing is computed or cached at
 * construction, so each get() reruns the work against the stored objects' current state.
 */
package unnamed;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.media3.common.AudioAttributes;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.common.base.Supplier;
import com.google.common.graph.AbstractNetwork;

import io.bidmachine.media3.common.MediaMetadata;
import io.bidmachine.media3.common.SimpleBasePlayer;
import io.bidmachine.media3.common.util.Size;

public final class DispatchSupplier implements Supplier {

    /**
     * Chooses the branch in get(). The two-argument constructor fixes it at 1, and the
     * three-argument constructor takes it from the caller.
     */
    public final byte kind;
    public final Object second;
    public final Object first;

    /**
     * Builds the kind-1 supplier. The network goes into second and the edge into first, the
     * reverse of the parameter order.
     */
    public DispatchSupplier(AbstractNetwork abstractNetwork, Object edge) {
        kind = 1;
        second = abstractNetwork;
        first = edge;
    }

    @Override
    public final Object get() {
        // Each branch casts first and second to the types it expects. A pair that does not match
        // the kind throws ClassCastException when get() runs, not at construction.
        switch (kind) {
            case 0:
                // first is printed before second: first A and second B give "Node A or node B
                // ...".
                return String.format(
                        "Node %s or node %s that were used to generate this set are no longer in the graph.",
                        first, second);
            case 1:
                // Returns a boxed Boolean that is true while the network's edge set still contains
                // the stored edge, checked again on every call.
                return ((AbstractNetwork) second).edges().contains(first);
            case 2:
                return SimpleBasePlayer.c((SimpleBasePlayer.State) first, (Size) second);
            case 3:
                return SimpleBasePlayer.v((SimpleBasePlayer.State) first, (SurfaceView) second);
            case 4:
                return SimpleBasePlayer.j((SimpleBasePlayer) first, (SimpleBasePlayer.State) second);
            case 5:
                return com.google.android.exoplayer2.SimpleBasePlayer.y(
                        (com.google.android.exoplayer2.SimpleBasePlayer.State) first, (SurfaceView) second);
            case 6:
                return SimpleBasePlayer.s((SimpleBasePlayer.State) first, (SurfaceHolder) second);
            case 7:
                return androidx.media3.common.SimpleBasePlayer.i0(
                        (androidx.media3.common.SimpleBasePlayer.State) first,
                        (androidx.media3.common.util.Size) second);
            case 8:
                return SimpleBasePlayer.e0((SimpleBasePlayer.State) first, (MediaMetadata) second);
            case 9:
                return androidx.media3.common.SimpleBasePlayer.l(
                        (androidx.media3.common.SimpleBasePlayer.State) first,
                        (androidx.media3.common.MediaMetadata) second);
            case 10:
                return androidx.media3.common.SimpleBasePlayer.a0(
                        (androidx.media3.common.SimpleBasePlayer.State) first, (SurfaceHolder) second);
            case 11:
                return com.google.android.exoplayer2.SimpleBasePlayer.R(
                        (com.google.android.exoplayer2.SimpleBasePlayer.State) first,
                        (com.google.android.exoplayer2.MediaMetadata) second);
            case 12:
                return androidx.media3.common.SimpleBasePlayer.Z(
                        (androidx.media3.common.SimpleBasePlayer.State) first, (SurfaceView) second);
            case 13:
                return com.google.android.exoplayer2.SimpleBasePlayer.E(
                        (com.google.android.exoplayer2.SimpleBasePlayer.State) first,
                        (com.google.android.exoplayer2.util.Size) second);
            case 14:
                return com.google.android.exoplayer2.SimpleBasePlayer.s(
                        (com.google.android.exoplayer2.SimpleBasePlayer.State) first, (SurfaceHolder) second);
            case 15:
                return com.google.android.exoplayer2.SimpleBasePlayer.a0(
                        (com.google.android.exoplayer2.SimpleBasePlayer.State) first, (PlaybackParameters) second);
            case 16:
                return com.google.android.exoplayer2.SimpleBasePlayer.F(
                        (com.google.android.exoplayer2.SimpleBasePlayer.State) first,
                        (TrackSelectionParameters) second);
            case 17:
                return androidx.media3.common.SimpleBasePlayer.A(
                        (androidx.media3.common.SimpleBasePlayer.State) first, (AudioAttributes) second);
            case 18:
                return androidx.media3.common.SimpleBasePlayer.t(
                        (androidx.media3.common.SimpleBasePlayer.State) first,
                        (androidx.media3.common.PlaybackParameters) second);
            case 19:
                return SimpleBasePlayer.M((SimpleBasePlayer.State) first,
                        (io.bidmachine.media3.common.AudioAttributes) second);
            case 20:
                return androidx.media3.common.SimpleBasePlayer.M(
                        (androidx.media3.common.SimpleBasePlayer.State) first,
                        (androidx.media3.common.TrackSelectionParameters) second);
            case 21:
                return SimpleBasePlayer.b0((SimpleBasePlayer.State) first,
                        (io.bidmachine.media3.common.TrackSelectionParameters) second);
            // Every kind above 21, and every negative kind, reaches this case.
            default:
                return SimpleBasePlayer.h0((SimpleBasePlayer.State) first,
                        (io.bidmachine.media3.common.PlaybackParameters) second);
        }
    }

    /**
     * Parameters go in the order first then second. This differs from the network constructor,
     * which takes the network first but stores it as second.
     */
    public DispatchSupplier(Object first, Object second, byte type) {
        kind = type;
        this.first = first;
        this.second = second;
    }
}
