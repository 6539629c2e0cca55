package unnamed;

import android.content.DialogInterface;

/**
 * A dialog button whose press closes its dialog: kind 0 the ad-blocker dialog's OK, 3 the game
 * converter's cancel, 6 the failure dialog's OK.
 */
public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final byte kind;

    public DialogClickListener2(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
