/*
 * Receives path drawing commands one at a time: moves, lines, quadratic and cubic curves,
 * elliptical arcs and close, with float coordinates.
 */
package unnamed;

public interface PathSink {
    void arcTo(float rx, float ry, float xAxisRotation, boolean largeArcFlag, boolean sweepFlag, float x, float y);
    void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3);
    void quadTo(float x1, float y1, float x2, float y2);
    void lineTo(float x, float y);
    void moveTo(float x, float y);
    void close();
}
