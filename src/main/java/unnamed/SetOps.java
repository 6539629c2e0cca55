/*
 * Builds insertion-ordered sets for set difference, set union and set creation. Every path except
 * the empty-argument case of minus(Set, Iterable) returns a new LinkedHashSet, and no shown path
 * modifies the input set directly.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class SetOps extends ListFactory {
   /**
    * There are three paths: an empty other returns the set through ListUtils.toSet; a Set other is
    * tested element by element with contains; anything else is copied and passed to removeAll. For
    * example, {1, 2, 3} minus the list [2, 4] takes the last path and returns {1, 3} in the
    * original order.
    */
   public static Set minus(Set set, Iterable elements) {
      Collection other = CollectionsKt.asCollection(elements);
      Iterable source;
      if (other.isEmpty()) {
         source = set;
         return ListUtils.toSet((Iterable)source);
      } else if (other instanceof Set) {
         source = (Iterable)set;
         LinkedHashSet filtered = new LinkedHashSet();
         Iterator iterator = source.iterator();

         while(iterator.hasNext()) {
            Object element = iterator.next();
            if (!((Set)other).contains(element)) {
               filtered.add(element);
            }
         }

         return filtered;
      } else {
         LinkedHashSet result = new LinkedHashSet((Collection)set);
         result.removeAll(other);
         return result;
      }
   }

   /**
    * Intrinsics.areEqual lets a null element match a null item. Once the first match is found, the
    * flag stops further comparisons and every later item is added.
    */
   public static LinkedHashSet minus(Set set, Object element) {
      LinkedHashSet filtered = new LinkedHashSet(MapUtils2.capacityFor(set.size()));
      // only the first matching element is dropped
      boolean removed = false;
      Iterator iterator = set.iterator();

      while(iterator.hasNext()) {
         Object item = iterator.next();
         if (!removed && Intrinsics.areEqual(item, element)) {
            removed = true;
         } else {
            filtered.add(item);
         }
      }

      return filtered;
   }

   public static LinkedHashSet plus(Set set, Object element) {
      // One extra slot goes into the capacity hint for the new element. If the element is already
      // present, the result equals a copy of set.
      LinkedHashSet result = new LinkedHashSet(MapUtils2.capacityFor(set.size() + 1));
      result.addAll((Collection)set);
      result.add(element);
      return result;
   }

   public static LinkedHashSet plus(Set set, Iterable elements) {
      // The count is known only for a Collection. For example, a 3-element set plus a 4-element
      // list gives a hint from 7, while a plain Iterable gives one from 3 * 2 = 6.
      Number elementCount = elements instanceof Collection ? ((Collection)elements).size() : null;
      int capacity = elementCount != null ? set.size() + elementCount.intValue() : set.size() * 2;
      LinkedHashSet result = new LinkedHashSet(MapUtils2.capacityFor(capacity));
      result.addAll((Collection)set);
      CollectionsKt.addAllFromIterable(result, elements);
      return result;
   }

   public static Set setOf(Object... elements) {
      // The target is a LinkedHashSet, so it holds no duplicate values and iterates in insertion
      // order.
      LinkedHashSet set = new LinkedHashSet(MapUtils2.capacityFor(elements.length));
      ArrayUtils.toCollection(elements, set);
      return set;
   }
}
