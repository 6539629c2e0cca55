package unnamed;

import android.graphics.Matrix;

/** Target that receives transform matrices. */
public interface TransformTarget {

  /** Sets the transform {@code value} to the target's transform matrix. */
  void setTransform(Matrix value);
}
