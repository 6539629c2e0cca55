/*
 * One adapter class implementing many single-method callback interfaces; each instance stores a
 * target object, an int index and a kind. Whichever interface method is invoked casts target to
 * the type that method expects and hands target, index and the call's own arguments to a matching
 * static method. Only get, invoke and onTracksSelected read kind, while a and perform ignore it. A
 * target of the wrong type for the method called fails with ClassCastException.
 */
package unnamed;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;

import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.google.android.material.sidesheet.SideSheetBehavior;

import io.bidmachine.AdResponse;
import io.bidmachine.AdResponseAdProcessCallback;
import io.bidmachine.tracking.EventTrackerImpl;
import io.bidmachine.utils.BMError;
import io.bidmachine.utils.lazy.LazyValue;

import java.util.Map;

public final class CallbackAdapter implements LazyValue, AccessibilityViewCommand, ListenerSet.Event, com.google.android.exoplayer2.util.ListenerSet.Event, io.bidmachine.media3.common.util.ListenerSet.Event, TrackSelectionDialogBuilder.DialogCallback, io.bidmachine.media3.ui.TrackSelectionDialogBuilder.DialogCallback, androidx.media3.ui.TrackSelectionDialogBuilder.DialogCallback, com.zmaticoo.sdk.video.exo.util.m, yads.xd1 {
    /**
     * Selects the branch inside get (0 or other), invoke (3 to 8 or other) and onTracksSelected
     * (9, 10 or other).
     */
    public final byte kind;
    public final int index;
    public final Object target;

    /**
     * Both constructors fill the same three fields; they differ only in argument order.
     */
    public CallbackAdapter(int index, Object target, byte kind) {
        this.kind = kind;
        this.index = index;
        this.target = target;
    }

    public CallbackAdapter(Object target, int index, byte kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public void a(Object object) {
        // Ignores kind: target is always treated as exo.f1 and the delivered object as exo.x1.
        com.zmaticoo.sdk.video.exo.b0.a((com.zmaticoo.sdk.video.exo.f1) target, index, (com.zmaticoo.sdk.video.exo.x1) object);
    }

    @Override
    public Object get() {
        Object target = this.target;
        int index = this.index;
        // Kind 0 builds the value from an AdResponse target; every other kind treats target as a
        // BMError.
        switch (kind) {
            case 0:
                return AdResponseAdProcessCallback.f(index, (AdResponse) target);

            default:
                return EventTrackerImpl.a(index, (BMError) target);
        }
    }

    @Override
    public void invoke(Object object) {
        byte kind = this.kind;
        Object target = this.target;
        int index = this.index;
        // Each of kinds 3 to 8 casts target to a MediaItem or SimpleBasePlayer.State of one player
        // package and calls that package's SimpleBasePlayer helper with the listener; any other
        // kind, including 0 to 2, goes to yads.vm0.a with target as yads.rk1.
        switch (kind) {
            case 3:
                SimpleBasePlayer.B((MediaItem) target, index, (Player.Listener) object);
                return;
            case 4:
                com.google.android.exoplayer2.SimpleBasePlayer.S((com.google.android.exoplayer2.MediaItem) target, index, (com.google.android.exoplayer2.Player.Listener) object);
                return;
            case 5:
                io.bidmachine.media3.common.SimpleBasePlayer.a((io.bidmachine.media3.common.SimpleBasePlayer.State) target, index, (io.bidmachine.media3.common.Player.Listener) object);
                return;
            case 6:
                SimpleBasePlayer.W((SimpleBasePlayer.State) target, index, (Player.Listener) object);
                return;
            case 7:
                io.bidmachine.media3.common.SimpleBasePlayer.G((io.bidmachine.media3.common.MediaItem) target, index, (io.bidmachine.media3.common.Player.Listener) object);
                return;
            case 8:
                com.google.android.exoplayer2.SimpleBasePlayer.H((com.google.android.exoplayer2.SimpleBasePlayer.State) target, index, (com.google.android.exoplayer2.Player.Listener) object);
                return;
            default:
                yads.vm0.a((yads.rk1) target, index, (yads.oc2) object);
                return;
        }
    }

    @Override
    public void onTracksSelected(boolean flag, Map map) {
        Object target = this.target;
        int index = this.index;
        // Kinds 9 and 10 pick the exoplayer2 and the io-package dialog builders; any other kind,
        // including 0, passes target as an androidx media3 Player.
        switch (kind) {
            case 9:
                com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder.a((com.google.android.exoplayer2.Player) target, index, flag, map);
                return;
            case 10:
                io.bidmachine.media3.ui.TrackSelectionDialogBuilder.a((io.bidmachine.media3.common.Player) target, index, flag, map);
                return;
            default:
                androidx.media3.ui.TrackSelectionDialogBuilder.a((Player) target, index, flag, map);
                return;
        }
    }

    @Override
    public boolean perform(View view, CommandArguments commandArguments) {
        // Ignores kind and returns SideSheetBehavior.a's answer, with target cast to
        // SideSheetBehavior.
        return SideSheetBehavior.a((SideSheetBehavior) target, index, view, commandArguments);
    }
}
