/*
 * Helpers for mutable collections: bulk adding and removing from arrays, iterables and
 * ItemSequence values, removal by predicate, and removing the first or last list element.
 * Predicate removal goes through the iterator for lists without random access. Random-access lists
 * are compacted in place instead: kept items shift forward and the tail is cut, which avoids
 * repeated shifting from removals in the middle.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMutableIterable;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

import kotlin.jvm.functions.Function1;

public abstract class MutableCollectionsKt extends Lists {
    /**
     * Removes, through the iterator, every element whose predicate result equals z2, so the
     * iterator must support remove. Returns true when at least one element was removed.
     */
    public static final <T> boolean filterInPlace(Iterable<? extends T> iterable, Function1<? super T, Boolean> function1, boolean z2) {
        Iterator<? extends T> it = iterable.iterator();
        boolean z3 = false;
        while (it.hasNext()) {
            if (((Boolean) function1.invoke(it.next())).booleanValue() == z2) {
                it.remove();
                z3 = true;
            }
        }
        return z3;
    }

    public static <T> void removeAllInList(List<T> list, Function1<? super T, Boolean> function1) {
        list.getClass();
        function1.getClass();
        // Lists without random access, such as linked lists, take the iterator path, where each
        // removal is cheap.
        if (!(list instanceof RandomAccess)) {
            // A Kotlin read-only list (KMappedMarker but not KMutableIterable) is rejected with a
            // ClassCastException before any element is touched.
            if (list instanceof KMappedMarker && !(list instanceof KMutableIterable)) {
                kotlin.jvm.internal.TypeIntrinsics.throwCce(list, "kotlin.collections.MutableIterable");
                throw null;
            }
            Iterable<T> iterable;
            try {
                iterable = (Iterable<T>) list;
            } catch (ClassCastException e) {
                ImageFileUtils.trimStackTrace(e, Coroutines.class.getName());
                throw e;
            }
            filterInPlace(iterable, function1, true);
            return;
        }
        // move the kept elements to the front, then cut off the tail
        int lastIndex = list.size() - 1;
        int keptCount = 0;
        // For an empty list, lastIndex is -1, the loop is skipped and keptCount stays 0.
        if (lastIndex >= 0) {
            int index = 0;
            while (true) {
                T obj = list.get(index);
                // An element is kept when the predicate returns false.
                if (!function1.invoke(obj)) {
                    // Example: removing uppercase from [a,B,c,D]. a stays at 0, B is skipped, c is
                    // copied to slot 1 and D is skipped, so keptCount is 2.
                    if (keptCount != index) {
                        list.set(keptCount, obj);
                    }
                    keptCount++;
                }
                if (index == lastIndex) {
                    break;
                }
                index++;
            }
        }
        // Continuing the example, indices 3 and then 2 are removed, leaving [a,c]. Removing from
        // the end backward means no element shifts.
        if (keptCount < list.size()) {
            int removeIndex = list.size() - 1;
            if (keptCount <= removeIndex) {
                while (true) {
                    list.remove(removeIndex);
                    if (removeIndex == keptCount) {
                        return;
                    }
                    removeIndex--;
                }
            }
        }
    }

    /**
     * Returns null for an empty list. Otherwise it removes index 0, which shifts the rest of an
     * array-backed list.
     */
    public static <T> T removeFirstOrNull(List<T> list) {
        list.getClass();
        if (list.isEmpty()) {
            return null;
        }
        return list.remove(0);
    }

    public static <T> T removeLastOrNull(List<T> list) {
        if (list.isEmpty()) {
            return null;
        }
        return list.remove(list.size() - 1);
    }

    public static <T> void addAll(Collection<? super T> collection, Iterable<? extends T> iterable) {
        collection.getClass();
        iterable.getClass();
        // A Collection is added in one addAll call; other iterables are added element by element.
        if (iterable instanceof Collection) {
            collection.addAll((Collection) iterable);
            return;
        }
        Iterator<? extends T> it = iterable.iterator();
        while (it.hasNext()) {
            collection.add(it.next());
        }
    }

    public static <T> void removeAll(Collection<T> collection, Iterable<? extends T> iterable) {
        collection.getClass();
        iterable.getClass();
        // asCollection lets a plain iterable be passed to Collection.removeAll.
        collection.removeAll(asCollection(iterable));
    }

    public static <T> void removeAllInPlace(Iterable<? extends T> iterable, Function1<? super T, Boolean> function1) {
        iterable.getClass();
        function1.getClass();
        filterInPlace(iterable, function1, true);
    }

    public static <T> void addAll(Collection<? super T> collection, T[] tArr) {
        collection.getClass();
        tArr.getClass();
        // Arrays.asList wraps the array as a fixed-size list without copying it.
        List<T> list = Arrays.asList(tArr);
        list.getClass();
        collection.addAll(list);
    }

    public static <T> void removeAll(Collection<T> collection, T[] tArr) {
        collection.getClass();
        tArr.getClass();
        // An empty array returns early without calling removeAll.
        if (tArr.length == 0) {
            return;
        }
        List<T> list = Arrays.asList(tArr);
        list.getClass();
        collection.removeAll(list);
    }

    /**
     * Returns a Collection as it is and converts any other iterable through ListUtils.toList.
     */
    public static final <T> Collection<T> asCollection(Iterable<? extends T> iterable) {
        iterable.getClass();
        if (iterable instanceof Collection) {
            return (Collection) iterable;
        }
        return (Collection) ListUtils.toList(iterable);
    }

    public static void addAll(Collection collection, ItemSequence sequence) {
        collection.getClass();
        sequence.getClass();
        for (Iterator it = sequence.iterator(); it.hasNext();) {
            Object item = it.next();
            collection.add(item);
        }
    }

    public static void removeAll(Collection collection, ItemSequence sequence) {
        collection.getClass();
        sequence.getClass();
        // Turns the sequence into a list once and skips removeAll when that list is empty.
        Collection items = (Collection) SequenceFactory.toList(sequence);
        if (!items.isEmpty()) {
            collection.removeAll(items);
        }
    }

    /**
     * Unlike removeLastOrNull, an empty list goes to ThrowHelper with the message "List is empty."
     * instead of yielding null.
     */
    public static <T> T removeLastOrThrow(List<T> list) {
        list.getClass();
        if (!list.isEmpty()) {
            return list.remove(list.size() - 1);
        }
        ThrowHelper.throwNoSuchElementWithMessage("List is empty.");
        return null;
    }
}
