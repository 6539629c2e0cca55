/*
 * Runnable that passes a URI and an ImageView to one of three ImageViewUtils methods, chosen by a
 * kind byte: 0 calls d, 1 calls f, and anything else calls c.
 */
package unnamed;

import android.net.Uri;
import android.widget.ImageView;

import com.applovin.impl.sdk.utils.ImageViewUtils;

public final class ImageLoadTask implements Runnable {


    public final byte kind;
    public final Uri uri;
    public final ImageView view;

    public ImageLoadTask(ImageView view, Uri uri,byte kind) {
        this.kind = kind;
        this.view = view;
        this.uri = uri;
    }

    /**
     * This constructor fixes kind at 1, so these tasks always call ImageViewUtils.f. It takes the
     * URI first, while the three-argument constructor takes the view first.
     */
    public ImageLoadTask(Uri uri, ImageView view) {
        this.kind=1;
        this.uri = uri;
        this.view = view;
    }


    @Override
    public final void run() {
        switch (kind){

            case 0:
                ImageViewUtils.d(this.uri, this.view);
                return;

            case 1:
                ImageViewUtils.f(this.uri, this.view);
                return;

            default:
                ImageViewUtils.c(this.uri, this.view);
                return;

        }

    }
}
