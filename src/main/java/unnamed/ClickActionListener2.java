/*
 * Opens a picker through DialogHelper on click: kind 0 picks a directory with mode "rw", and any
 * other kind picks a file with mode "r".
 */
package unnamed;

import android.view.View;

public final class ClickActionListener2 implements View.OnClickListener {
    public final byte kind;
    public final BackupFragment controller;

    public ClickActionListener2(BackupFragment backupFragment, byte kind) {
        this.kind = kind;
        this.controller = backupFragment;
    }


    @Override
    public final void onClick(View view) {
        byte b = this.kind;
        BackupFragment controller = this.controller;
        switch (b) {
            case 0:
                // Each click builds a fresh LaunchCoroutine for the controller, tagged 0 for the
                // directory pick and 1 for the file pick, with a null second argument.
                DialogHelper.INSTANCE.pickDirectory("rw", new LaunchCoroutine(controller, null, (byte) 0));
                return;
            default:
                DialogHelper.INSTANCE.pickFile("r", new LaunchCoroutine(controller, null, (byte) 1));
                return;
        }
    }
}
