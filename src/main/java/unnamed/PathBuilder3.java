/*
 * PathSink that builds an android.graphics.Path from path commands. It tracks the current point
 * after each command so arcTo can give ArcConverter the arc's start point.
 */
package unnamed;

import android.graphics.Path;

public final class PathBuilder3 implements PathSink {
    public float currentX;
    public float currentY;
    public final Path path = new Path();

    /**
     * A null parser leaves the path empty. Otherwise the parser replays its commands into this
     * sink during construction, so path is already filled when the constructor returns.
     */
    public PathBuilder3(PathParser pathParser) {
        if (pathParser != null) {
            pathParser.replay(this);
        }
    }

    @Override
    public final void moveTo(float f, float f2) {
        this.path.moveTo(f, f2);
        this.currentX = f;
        this.currentY = f2;
    }

    @Override
    public final void lineTo(float f, float f2) {
        this.path.lineTo(f, f2);
        this.currentX = f;
        this.currentY = f2;
    }

    /**
     * close() leaves currentX and currentY unchanged, so a following arc starts from the last
     * drawn point.
     */
    @Override
    public final void close() {
        this.path.close();
    }

    @Override
    public final void cubicTo(float f, float f2, float f3, float f4, float f5, float f6) {
        this.path.cubicTo(f, f2, f3, f4, f5, f6);
        this.currentX = f5;
        this.currentY = f6;
    }

    @Override
    public final void quadTo(float f, float f2, float f3, float f4) {
        this.path.quadTo(f, f2, f3, f4);
        this.currentX = f3;
        this.currentY = f4;
    }

    @Override
    public final void arcTo(float f, float f2, float f3, boolean z, boolean z2, float f4, float f5) {
        // ArcConverter receives this sink as well as the start point. The current point is then
        // set to the arc's end (f4, f5), replacing whatever the converter's calls left there.
        ArcConverter.drawArc(this.currentX, this.currentY, f, f2, f3, z, z2, f4, f5, this);
        this.currentX = f4;
        this.currentY = f5;
    }
}
