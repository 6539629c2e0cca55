/*
 * PainterCollector backed by a coil AsyncImagePainter.
 */
package unnamed;

import coil.compose.AsyncImagePainter;

public final class PainterStateSource implements PainterCollector {

    public final AsyncImagePainter painter;

    public PainterStateSource(AsyncImagePainter painter) {
        this.painter = painter;
    }

    @Override
    public final Object collect(BitmapLoadContinuation bitmapLoadContinuation) {
        AsyncImagePainter asyncImagePainter = this.painter;
        return Coroutines.collectState(new TransformingFlow(asyncImagePainter.c, (byte) 0), bitmapLoadContinuation);
    }
}
