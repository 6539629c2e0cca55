package unnamed;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * Kotlin's collection functions (kotlin.collections.CollectionsKt) under the names and argument
 * orders that the decompiled callers use.
 */
public final class ListUtils {
    private ListUtils() {
    }

    public static <T> T first(List<? extends T> list) {
        return CollectionsKt.first(list);
    }

    public static <T> T firstOrNull(List<? extends T> list) {
        return CollectionsKt.firstOrNull(list);
    }

    public static <T> T firstItem(List<? extends T> list) {
        return CollectionsKt.firstOrNull(list);
    }

    public static <T> T last(List<? extends T> list) {
        return CollectionsKt.last(list);
    }

    public static <T> T lastOrNull(List<? extends T> list) {
        return CollectionsKt.lastOrNull(list);
    }

    public static <T> T getOrNull(int index, List<? extends T> list) {
        return CollectionsKt.getOrNull(list, index);
    }

    public static boolean contains(Iterable<?> iterable, Object element) {
        return CollectionsKt.contains((Iterable) iterable, element);
    }

    public static <T> List<T> toList(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }

    public static <T> List<T> copyList(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }

    public static <T> List<T> immutableCopy(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }

    public static <T> List<T> flattenItems(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }

    public static <T> List<T> toMutableList(Collection<? extends T> collection) {
        return CollectionsKt.toMutableList(collection);
    }

    public static <T> Set<T> toSet(Iterable<? extends T> iterable) {
        return CollectionsKt.toSet(iterable);
    }

    public static <T> List<T> distinctItems(Iterable<? extends T> iterable) {
        return CollectionsKt.distinct(iterable);
    }

    public static <T extends Comparable<? super T>> List<T> sortedItems(Iterable<? extends T> iterable) {
        return CollectionsKt.sorted(iterable);
    }

    public static <T> List<T> sortWith(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(iterable, comparator);
    }

    public static <T> Collection<T> asCollection(T[] array) {
        return CollectionsKt.asCollection(array, false);
    }

    /** joinToString$default: mask bit 0 = separator ", ", bit 1 = prefix "", bit 2 = postfix "", bit 5 = no transform. */
    public static String joinToString(Iterable<?> iterable, CharSequence separator, CharSequence prefix, CharSequence postfix,
            Function1 transform, int mask) {
        return CollectionsKt.joinToString(iterable, (mask & 1) != 0 ? ", " : separator, (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix, -1, "...", (mask & 32) != 0 ? null : transform);
    }
}
