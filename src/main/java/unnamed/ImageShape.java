/*
 * Holds an image element's link, position, size and transform matrix; getType reports "image", and
 * setTransform replaces the stored matrix.
 */
package unnamed;

import android.graphics.Matrix;

public final class ImageShape extends HolderBase implements TransformTarget {
    public String href;
    public Matrix transform;
    public Coordinate x;
    public Coordinate y;
    public Coordinate width;
    public Coordinate height;

    @Override
    public final String getType() {
        return "image";
    }

    @Override
    public final void setTransform(Matrix m) {
        this.transform = m;
    }
}
