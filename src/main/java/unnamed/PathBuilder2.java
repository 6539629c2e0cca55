/*
 * Renders a "$"-rooted path from two parallel arrays. For each level, names holds either a
 * SerialDescriptor or a raw key, and indices holds the matching element index. Levels 0 through
 * depth are visited in order. Only kind 1 makes toString return this path.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class PathBuilder2 {
   public int depth;
   public Object names;
   public Object indices;
   public final byte $kind;

   public PathBuilder2(final byte $kind) {

      super();
      this.$kind = $kind;
   }

   public String buildPath() {
      StringBuilder sb = new StringBuilder("$");
      int i = 0;
      int n = 0;

      while (n < depth + 1) {
         Object element = ((Object[]) names)[n];
         if (element instanceof SerialDescriptor) {
            // List levels append [index] unless the index is -1. Other descriptors append a dot
            // and f(index) when the index is non-negative, so a list level with index 3 gives
            // $[3].
            if (Intrinsics.areEqual(((SerialDescriptor) element).getKind(), StructureKinds.LIST)) {
               if (((int[]) indices)[n] != -1) {
                  sb.append("[");
                  sb.append(((int[]) indices)[n]);
                  sb.append("]");
               }
            } else {
               i = ((int[]) indices)[n];
               if (i >= 0) {
                  sb.append(".");
                  sb.append(((SerialDescriptor) element).f(i));
               }
            }
         } else if (element != PathMarkers.NONE) {
            sb.append("['");
            sb.append(element);
            sb.append("']");
         }

         ++n;
      }

      return sb.toString();
   }

   @Override
   public String toString() {
      switch (this.$kind) {
         case 1:
            return this.buildPath();
         default:
            return super.toString();
      }
   }

}
