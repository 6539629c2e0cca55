/*
 * Comparator whose behavior, and the meaning of its stored target, both depend on the mode byte.
 * The target can be an array of key selectors, a key comparator for map entries, a
 * MaterialButtonGroup, or helper objects from other libraries. It must have the type its mode
 * casts to, or compare fails with a ClassCastException.
 */
package unnamed;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonGroup;
import com.google.common.collect.ImmutableSortedMap;
import com.google.common.collect.Ordering;

import java.util.Comparator;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import yads.ij1;

public final class MultiComparator implements Comparator {
   public final byte mode;
   public final Object target;

   public MultiComparator(Object target, byte mode) {
      this.mode = mode;
      this.target = target;
   }

   public final int compare(Object first, Object second) {
      switch(this.mode) {
      case 0:
         // Compares by each selector in turn until one of them differs.
         Function1[] selectors = (Function1[])this.target;
         int result = 0;
         int count = selectors.length;

         for(int index = 0; index < count; ++index) {
            Function1 selector = selectors[index];
            // Each selector runs on both items. If every selector ties, or the array is empty, the
            // result stays 0. Example: selectors (age, name) on (30, "b") and (30, "a") tie on age
            // and return the name comparison.
            int compared = GeneralUtils.compareNullable((Comparable)selector.invoke(first), (Comparable)selector.invoke(second));
            if (compared != 0) {
               result = compared;
               break;
            }
         }

         return result;
      case 1:
         Comparator keyComparator = (Comparator)this.target;
         Map.Entry firstEntry = (Map.Entry)first;
         Map.Entry secondEntry = (Map.Entry)second;
         Ordering ordering = ImmutableSortedMap.f;
         // A null entry fails here with a NullPointerException before any key is read. Only the
         // keys are compared, and the values never affect the order.
         Objects.requireNonNull(firstEntry);
         Objects.requireNonNull(secondEntry);
         return keyComparator.compare(firstEntry.getKey(), secondEntry.getKey());
      case 2:
         // Cases 2 to 4 pass both items, together with the stored target, to a static helper of
         // the matching library.
         return MaterialButtonGroup.b((MaterialButtonGroup)this.target, (MaterialButton)first, (MaterialButton)second);
      case 3:
         return com.zmaticoo.sdk.video.exo.mediacodec.b0.a((com.zmaticoo.sdk.video.exo.mediacodec.a0)this.target, first, second);
      // Any mode above 3 uses the yads.ij1 helper with the target cast to yads.hj1.
      default:
         return ij1.a((yads.hj1)this.target, first, second);
      }
   }
}
