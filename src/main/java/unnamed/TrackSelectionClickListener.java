/*
 * Dialog click handler that passes a stored owner, an argument, the dialog and the clicked index
 * to one of four static callbacks, chosen by the type byte. The callbacks are the
 * TrackSelectionDialogBuilder classes of androidx.media3, exoplayer2 and io.bidmachine, or
 * com.applovin.impl.v0 with a Uri.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.Uri;

import androidx.media3.ui.TrackSelectionDialogBuilder;
import androidx.media3.ui.TrackSelectionView;

public final class TrackSelectionClickListener implements DialogInterface.OnClickListener {
    public final byte type;
    public final Object owner;
    public final Object argument;

    public TrackSelectionClickListener(Object obj, Object obj2, byte b) {
        this.type = b;
        this.owner = obj;
        this.argument = obj2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte b = this.type;
        Object obj = this.argument;
        // owner and argument are held as Object and cast in each branch, so their runtime types
        // must match the type byte, or a ClassCastException follows.
        Object obj2 = this.owner;
        switch (b) {
            case 0:
                TrackSelectionDialogBuilder.b((TrackSelectionDialogBuilder) obj2, (TrackSelectionView) obj, dialogInterface, i);
                return;
            case 1:
                com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder.b((com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder) obj2,
                        (com.google.android.exoplayer2.ui.TrackSelectionView) obj, dialogInterface, i);
                return;
            case 2:
                io.bidmachine.media3.ui.TrackSelectionDialogBuilder.b((io.bidmachine.media3.ui.TrackSelectionDialogBuilder) obj2, (io.bidmachine.media3.ui.TrackSelectionView) obj, dialogInterface, i);
                return;
            default:
                com.applovin.impl.v0.b((com.applovin.impl.v0) obj2, (Uri) obj, dialogInterface, i);
                return;
        }
    }
}
