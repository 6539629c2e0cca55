/*
 * Clears the record of a currently shown dialog when that dialog is dismissed. kind picks the
 * holder: 0 clears NetworkReachability's current dialog, 1 nulls CommonUtils5.currentDialog, and
 * any other value resets UsbDeviceManager's progress flag and dialog reference.
 */
package unnamed;

import android.content.DialogInterface;

public final class DialogDismissHandler implements DialogInterface.OnDismissListener {

    public final byte kind;

    public DialogDismissHandler(byte b) {
        this.kind = b;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                NetworkReachability.INSTANCE.setCurrentDialog(null);
                return;
            case 1:
                CommonUtils5.currentDialog = null;
                return;
            // Case 2 shares the default branch, so every kind other than 0 or 1 behaves the same.
            case 2:
            default:
                UsbDeviceManager.progressShowing.set(false);
                UsbDeviceManager.dialogRef.set(null);
                return;
        }
    }
}
