/*
 * Group element that stores a transform matrix set through TransformTarget and reports its element
 * name as group.
 */
package unnamed;

import android.graphics.Matrix;

public class TransformGroup extends ElementBase implements TransformTarget
{
   public Matrix    transform;
   
   @Override
   public String getElementName()
   {
      return "group";
   }

   @Override
   public final void setTransform(Matrix transform)
   {
      // The reference is kept as given, so later changes to the caller's Matrix are visible here.
      this.transform = transform;
   }
   
}
