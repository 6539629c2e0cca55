/*
 * Layer whose type name is text. setTransform keeps the caller's Matrix object itself, so later
 * changes the caller makes to it show through.
 */
package unnamed;

import android.graphics.Matrix;

public final class TextLayer extends BaseLayer implements TransformTarget {
  public Matrix transform;

  @Override
  public final String getLayerType() {
    return "text";
  }

  @Override
  public final void setTransform(Matrix matrix) {
    this.transform = matrix;
  }
}
