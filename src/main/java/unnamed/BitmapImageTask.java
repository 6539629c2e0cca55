/*
 * Pairs a bitmap with an image view and, when run, passes both to one of seven static helpers
 * chosen by the mode byte. The task does no work of its own, and it holds both references until it
 * runs.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.smaato.sdk.nativead.repository.NativeAdRepository;

public final class BitmapImageTask implements Runnable {
    public final Bitmap bitmap;
    public final ImageView imageView;
    public final byte mode;

    public BitmapImageTask(Bitmap bitmap2, ImageView imageView2, byte b) {
        this.mode = b;
        this.bitmap = bitmap2;
        this.imageView = imageView2;
    }

    /**
     * Sets the same fields as the other constructor and differs only in parameter order, so
     * callers with either order build identical tasks.
     */
    public BitmapImageTask(ImageView imageView2, Bitmap bitmap2, byte b) {
        this.mode = b;
        this.imageView = imageView2;
        this.bitmap = bitmap2;
    }

    public final void run() {
        switch (this.mode) {
            case 0:
                ImageViewUtils.a(this.bitmap, this.imageView);
                return;
            case 1:
                NativeAdRepository.t(this.bitmap, this.imageView);
                return;
            case 2:
                com.mbridge.msdk.config.dynamic.utils.image.b.j(this.bitmap, this.imageView);
                return;
            case 3:
                com.mbridge.msdk.config.dynamic.utils.image.b.h(this.bitmap, this.imageView);
                return;
            case 4:
                com.mbridge.msdk.config.dynamic.utils.image.b.e(this.bitmap, this.imageView);
                return;
            case 5:
                com.mbridge.msdk.config.dynamic.utils.image.b.f(this.bitmap, this.imageView);
                return;
            // Reached for mode 6 and any value not listed, negatives included; unlike the other
            // cases, this helper takes the view before the bitmap.
            default:
                com.zmaticoo.sdk.flow.callback.c.a(this.imageView, this.bitmap);
                return;
        }
    }
}
