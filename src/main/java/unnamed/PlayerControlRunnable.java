/*
 * Runnable for a player control view: kind 0 passes the view to the static PlayerControlView.a,
 * and any other kind calls hide on the view.
 */
package unnamed;

import com.google.android.exoplayer2.ui.PlayerControlView;

public final class PlayerControlRunnable implements Runnable {
    public final byte kind;
    public final PlayerControlView view;

    public PlayerControlRunnable(PlayerControlView playerControlView, byte b) {
        this.kind = b;
        this.view = playerControlView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                PlayerControlView.a(this.view);
                return;
            default:
                this.view.hide();
                return;
        }
    }
}
