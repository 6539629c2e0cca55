/*
 * Coroutine continuation for RealImageLoader.execute, with fields for a bitmap, decoder, config,
 * target and request beside the label and result. invokeSuspend stores the resumed result, flags
 * label and calls execute again with itself as the continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import android.graphics.Bitmap;

public final class BitmapLoadContinuation extends Continuation2 {
    public Bitmap bitmap;
    public RealImageLoader decoder;
    public ImageConfig config;
    public ImageTarget imageTarget;
    public final RealImageLoader loader;
    public int label;
    public Object result;
    public ImageRequest request;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the call as a resumption of the suspended state machine
        this.label |= 0x80000000;
        return this.loader.execute(null, 0, this);
    }

    public BitmapLoadContinuation(RealImageLoader loader, Continuation continuation) {
        super(continuation);
        this.loader = loader;
    }
}
