/*
 * Runnable that passes one MediaView to one of four static methods picked by the selector: d and b
 * on MediaView for 0 and 1, then b and a on its visibility-checker timer class for 2 and any other
 * byte.
 */
package unnamed;

import io.bidmachine.nativead.view.MediaView;
import io.bidmachine.nativead.view.MediaView$startVideoVisibilityCheckerTimer$1;

public final class VisibilityTask implements Runnable {
    public final byte this$0;
    public final MediaView view;

    public VisibilityTask(MediaView mediaView, byte b) {
        this.this$0 = b;
        this.view = mediaView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.this$0) {
            case 0:
                MediaView.d(this.view);
                return;
            case 1:
                MediaView.b(this.view);
                return;
            case 2:
                MediaView$startVideoVisibilityCheckerTimer$1.b(this.view);
                return;
            default:
                MediaView$startVideoVisibilityCheckerTimer$1.a(this.view);
                return;
        }
    }
}
