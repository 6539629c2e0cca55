/*
 * Runnable bound to one ImageView that, when run, passes the view to one of three static handlers
 * chosen by the opcode. Because it only forwards the view, whichever thread runs it is the thread
 * those handlers run on.
 */
package unnamed;

import android.widget.ImageView;

public final class ImageViewRunnable implements Runnable {
    public final ImageView view;
    public final byte opcode;
    
    public ImageViewRunnable(ImageView view, byte opcode) {
        this.opcode = opcode;
        this.view = view;
    }
    
    @Override
    public final void run() {
        // Opcodes 0 and 1 have their own handlers; any other value uses the last one.
        switch (this.opcode) {
            case 0: {
                com.zmaticoo.sdk.flow.callback.b.a(this.view);
                return;
            }
            case 1: {
                com.zmaticoo.sdk.base.common.download.f.a(this.view);
                return;
            }
            default: {
                com.zmaticoo.sdk.base.common.util.h0.b(this.view);
                return;
            }
        }
    }
}
