/*
 * Click listener that passes the clicked view and the stored MediaView to one of two static
 * MediaView methods, chosen by the kind byte.
 */
package unnamed;

import android.view.View;

import io.bidmachine.nativead.view.MediaView;

public final class MediaViewClickListener implements View.OnClickListener {
    public final byte kind;
    public final MediaView mediaView;

    public MediaViewClickListener(MediaView mediaView, byte b) {
        this.kind = b;
        this.mediaView = mediaView;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.kind;
        MediaView mediaView = this.mediaView;
        switch (b) {
            case 0:
                MediaView.e(mediaView, view);
                return;
            // Any kind other than 0 calls MediaView.a.
            default:
                MediaView.a(mediaView, view);
                return;
        }
    }
}
