/*
 * Single-method interface: collect runs against a BitmapLoadContinuation and returns an Object.
 */
package unnamed;

public interface PainterCollector {
    Object collect(BitmapLoadContinuation bitmapLoadContinuation);
}
