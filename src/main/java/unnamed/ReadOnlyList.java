/*
 * Abstract base for an immutable List. Subclasses supply getSize and get(int), and the query
 * methods here are built on iterators over them. The four index-based mutators throw
 * UnsupportedOperationException. equals, indexOf and lastIndexOf compare elements with
 * Intrinsics.areEqual, so a null element matches a null argument. subList hands this list and both
 * bounds to SlicedList.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ReadOnlyList extends ReadOnlyBase implements List<Object> {
   private static final int maxArraySize = 2147483639;
   @NotNull
   public static final ReadOnlyListCompanion Companion = new ReadOnlyListCompanion();

   public ReadOnlyList() {
   }

   @Override
   public abstract int getSize();

   @Override
   public void add(int index, Object element) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   @Override
   public boolean addAll(int index, Collection elements) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   @Override
   public boolean equals(@Nullable Object other) {
      // The identity check returns early without iterating a list against itself.
      if (other == this) {
         return true;
      }
      // Any List with the same elements in the same order counts as equal, whatever its class.
      if (!(other instanceof List)) {
         return false;
      }
      Collection otherCollection = (Collection)other;
      // Sizes are compared first, so the loop below can advance both iterators together without
      // checking the other one's hasNext.
      if (this.size() == otherCollection.size()) {
         Iterator otherIterator = otherCollection.iterator();
         Iterator thisIterator = this.iterator();

         // Returns true once this iterator is exhausted, or falls out to false at the first
         // differing pair; for [1,2] against [1,3] it stops at the second pair.
         do {
            if (!thisIterator.hasNext()) {
               return true;
            }
         } while(Intrinsics.areEqual(thisIterator.next(), otherIterator.next()));
      }

      return false;
   }

   @Override
   public abstract Object get(int index);

   @Override
   public int hashCode() {
      Iterator iterator = this.iterator();

      int hash;
      Object element;
      // Starts at 1 and folds each element as hash*31 plus its hash, with 0 for null. For [1,2]:
      // (1*31+1)*31+2 = 994. Overflow wraps silently.
      for(hash = 1; iterator.hasNext(); hash = hash * 31 + (element != null ? element.hashCode() : 0)) {
         element = iterator.next();
      }

      return hash;
   }

   @Override
   public int indexOf(Object element) {
      Iterator iterator = this.iterator();
      int index = 0;

      // Returns the first match's position, or -1 once the iterator runs out; index counts the
      // elements skipped before the match.
      while(true) {
         if (!iterator.hasNext()) {
            index = -1;
            break;
         }

         if (Intrinsics.areEqual(iterator.next(), element)) {
            break;
         }

         ++index;
      }

      return index;
   }

   @Override
   @NotNull
   public Iterator iterator() {
      Iterator iterator;
      iterator = new ArrayIterator(this, (byte) 0);
      return iterator;
   }

   @Override
   public int lastIndexOf(Object element) {
      // Starting the iterator at size() lets the loop walk backwards from the last element, so the
      // first hit is the last occurrence.
      ListIterator lastIterator = listIterator(size());
      int lastMatchingIndex = -1;
      while (lastIterator.hasPrevious()) {
         if (Intrinsics.areEqual(lastIterator.previous(), element)) {
            // After previous() returns the match, nextIndex() equals that element's index; a match
            // on the last element of a three-element list gives 2.
            lastMatchingIndex = lastIterator.nextIndex();
            break;
         }
      }
      return lastMatchingIndex;
   }

   @Override
   @NotNull
   public ListIterator listIterator() {
      return new ReadOnlyListIterator(this, 0);
   }

   @Override
   public Object remove(int index) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   @Override
   public Object set(int index, Object element) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   @Override
   @NotNull
   public List subList(int fromIndex, int toIndex) {
      // The bounds reach SlicedList as given, with no check in this method.
      return new SlicedList(this, fromIndex, toIndex);
   }

   @Override
   @NotNull
   public ListIterator listIterator(int index) {
      return new ReadOnlyListIterator(this, index);
   }

   public ReadOnlyList(int marker) {
   }
}
