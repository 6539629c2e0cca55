/*
 * Returns a value from its target, chosen by kind. Kind 0 calls a wrapped Function0 and kind 1
 * reads the current ImageConfig held in the painter's n. Any other kind decodes a bitmap through a
 * BitmapDecoder.
 */
package unnamed;

import android.graphics.BitmapFactory;

import coil.compose.AsyncImagePainter;

import kotlin.jvm.functions.Function0;

public final class ImagePainterSupplier extends BaseLambda implements Function0 {
    public final byte kind;
    public final Object target;

    public ImagePainterSupplier(Object target, byte kind) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        byte kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                // The target must be a Function0 for this kind, or the cast throws
                // ClassCastException.
                return ((Function0) target).invoke();
            case 1:
                return (ImageConfig) ((AsyncImagePainter) target).n.getValue();
            default:
                // A new BitmapFactory.Options is made per call, so no decode setting carries over
                // from one invoke to the next.
                return ((BitmapDecoder) target).decode(new BitmapFactory.Options());
        }
    }
}
