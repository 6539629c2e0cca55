package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;

/**
 * Kotlin's array functions (kotlin.collections.ArraysKt) under the names and argument orders that
 * the decompiled callers use. A trailing int is the defaults mask of the $default form.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** copyInto$default: mask bit 1 = destination offset 0, bit 2 = start 0, bit 3 = end at the source's size. */
    public static byte[] copyInto(byte[] src, byte[] dest, int destOffset, int start, int end, int mask) {
        return ArraysKt.copyInto(src, dest, (mask & 2) != 0 ? 0 : destOffset, (mask & 4) != 0 ? 0 : start,
                (mask & 8) != 0 ? src.length : end);
    }

    public static byte[] copyIntoDefault(byte[] src, byte[] dest, int destOffset, int start, int end, int mask) {
        return copyInto(src, dest, destOffset, start, end, mask);
    }

    public static <T> T[] copyInto(T[] src, int destOffset, T[] dest, int start, int end) {
        return ArraysKt.copyInto(src, dest, destOffset, start, end);
    }

    public static byte[] copyInto(int destOffset, int start, int end, byte[] src, byte[] dest) {
        return ArraysKt.copyInto(src, dest, destOffset, start, end);
    }

    public static byte[] copy(int destOffset, int start, int end, byte[] src, byte[] dest) {
        return ArraysKt.copyInto(src, dest, destOffset, start, end);
    }

    public static byte[] copyRangeInto(int destOffset, int start, int end, byte[] src, byte[] dest) {
        return ArraysKt.copyInto(src, dest, destOffset, start, end);
    }

    public static byte[] copyRange(int from, int to, byte[] array) {
        return ArraysKt.copyOfRange(array, from, to);
    }

    public static byte[] copyOfRange(int from, int to, byte[] array) {
        return ArraysKt.copyOfRange(array, from, to);
    }

    public static <T> T[] copyOfRange(int from, int to, T[] array) {
        return ArraysKt.copyOfRange(array, from, to);
    }

    public static int indexOf(byte[] array, byte element) {
        return ArraysKt.indexOf(array, element);
    }

    public static int indexOfByte(byte[] array, byte element) {
        return ArraysKt.indexOf(array, element);
    }

    public static int indexOf(int[] array, int element) {
        return ArraysKt.indexOf(array, element);
    }

    public static <T> int indexOf(T[] array, T element) {
        return ArraysKt.indexOf(array, element);
    }

    public static boolean contains(int[] array, int element) {
        return ArraysKt.contains(array, element);
    }

    public static byte[] concat(byte[] first, byte[] second) {
        return ArraysKt.plus(first, second);
    }

    /** joinToString$default with separator and transform given (mask 30: prefix, postfix, limit and truncated left default). */
    public static String joinToString(byte[] array, CharSequence separator, Function1 transform, int mask) {
        return ArraysKt.joinToString(array, separator, "", "", -1, "...", transform);
    }

    public static String formatBytes(byte[] array, CharSequence separator, Function1 transform, int mask) {
        return ArraysKt.joinToString(array, separator, "", "", -1, "...", transform);
    }

    public static <T> List<T> toList(T[] array) {
        return ArraysKt.toList(array);
    }

    public static <T> List<T> asList(T[] array) {
        return ArraysKt.asList(array);
    }

    public static <T> Set<T> toSet(T[] array) {
        return ArraysKt.toSet(array);
    }

    public static <T> Set<T> setOf(T[] array) {
        return SetsKt.setOf(array);
    }

    public static <T, C extends Collection<? super T>> C toCollection(T[] array, C destination) {
        return ArraysKt.toCollection(array, destination);
    }

    public static <T> T firstOrNull(T[] array) {
        return ArraysKt.firstOrNull(array);
    }
}
