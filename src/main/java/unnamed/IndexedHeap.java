/*
 * Keeps HeapElement items in an array-backed binary min-heap ordered by compareTo. Each element
 * records its own slot in index, so it can be removed from any position. The size lives in a
 * volatile field that is read and written through Unsafe at sizeOffset. add grows the array and
 * sifts up; removeAt fills the gap with the last element and sifts it up or down. Both rely on
 * swap to keep each element's index equal to its slot.
 */
package unnamed;

import java.util.Arrays;

public abstract class IndexedHeap {
   // Offset of _size$volatile, used for Unsafe volatile access
   public static final long sizeOffset;
   private volatile int _size$volatile;
   public HeapElement[] buf;

   static {
      try {
         // Resolved once when the class loads; a missing field makes class initialisation fail
         // through the rethrown exception.
         sizeOffset = UnsafeHolder.unsafe.objectFieldOffset(IndexedHeap.class
               .getDeclaredField("_size$volatile"));
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public final void add(HeapElement item) {

      // This cast requires the concrete subclass to be an ElementHeap.
      item.setHeap((ElementHeap) this);

      HeapElement[] curArray = buf;
      if (curArray == null) {
         // The first add allocates four slots. After that, a full array doubles, e.g. from 4 to 8
         // when the fifth item arrives.
         curArray = new HeapElement[4];
         buf = curArray;
      } else if (getSize() >= curArray.length) {
         curArray = Arrays.copyOf(curArray, getSize() * 2);

         buf = curArray;
      }

      final var size = getSize();
      // The size goes up before the item is stored, so the new element lands at the old size, and
      // its index is set before sifting.
      UnsafeHolder.unsafe.putIntVolatile(this, sizeOffset, size + 1);
      curArray[size] = item;
      item.index = size;
      siftUp(size);
   }

   public final int getSize() {
      return UnsafeHolder.unsafe.getIntVolatile(this, sizeOffset);
   }

   public final HeapElement removeAt(int index) {
      HeapElement[] curArray = buf;

      // The size drops first, so getSize() now names the last occupied slot. That slot is swapped
      // into the removed position and cleared at the end.
      UnsafeHolder.unsafe.putIntVolatile(this, sizeOffset, getSize() - 1);
      if (index < getSize()) {
         swap(index, getSize());
         int parent = (index - 1) / 2; // parent
         if (index > 0) {
            HeapElement value = curArray[index];
            HeapElement elemAtParent = curArray[parent];
            // A moved-in element smaller than its parent can only need to rise, so the downward
            // pass is skipped.
            if (value.compareTo(elemAtParent) < 0) {
               // Need to fix bottom-up
               swap(index, parent);
               siftUp(parent);
               HeapElement it = curArray[getSize()];
               it.setHeap(null);
               it.index = -1;
               curArray[getSize()] = null;
               return it;
            }
         }
         // Otherwise need to fix top-down
         while (true) {
            int left = 2 * index + 1; // left
            if (left >= getSize()) break;
            int right = 2 * index + 2; // right

            if (right < getSize()) {
               int minElem = curArray[right].compareTo(curArray[left]);
               // Picks the smaller child; e.g. children ranking 7 and 3 send the walk to the right
               // one.
               if (minElem < 0) left = right;
            }

            int value = curArray[index].compareTo(curArray[left]);
            if (value <= 0) break;

            swap(index, left);
            index = left;
         }
      }
      // The removed element, now in the old last slot, is detached: its heap is cleared, its index
      // set to -1 and the slot nulled.
      HeapElement it = curArray[getSize()];
      it.setHeap(null);
      it.index = -1;
      curArray[getSize()] = null;
      return it;
   }

   public final void siftUp(int index) {
      while (index > 0) {
         HeapElement[] curArray = buf;
         int parent = (index - 1) / 2;
         if (curArray[parent].compareTo(curArray[index]) <= 0) break;
         swap(index, parent);

         index = parent;
      }
   }

   public final void swap(int i, int j) {
      HeapElement[] curArray = buf;

      HeapElement iObj = curArray[j];
      HeapElement jObj = curArray[i];
      curArray[i] = iObj;
      curArray[j] = jObj;

      iObj.index = i;
      jObj.index = j;
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
      throw (T) thrown;
   }
}
