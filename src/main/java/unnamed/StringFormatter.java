/*
 * Static helpers with no shared state: one closes a resource and rethrows its failure unchecked,
 * others build strings from pieces, combine numbers into indexes and hash codes, and create small
 * collections or Kotlin property references. Each method stands alone, so no call order applies.
 */
package unnamed;

import kotlin.jvm.internal.ReflectionFactory;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.os.HandlerThread;

import androidx.compose.runtime.collection.MutableVector;
import androidx.compose.runtime.snapshots.SnapshotStateMapKt;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty1;

public abstract class StringFormatter {
    /**
     * Closes the argument; a null argument matches no branch and goes to
     * KindDispatcher.throwIllegalArgument.
     */
    public static void closeResource(AutoCloseable autoCloseable) {
        boolean isTerminated;
        try {
            if (autoCloseable instanceof AutoCloseable) {
                autoCloseable.close();
            } else if (autoCloseable instanceof ExecutorService) {
                ExecutorService executorService = (ExecutorService) autoCloseable;
                if (executorService != ForkJoinPool.commonPool()) {
                    isTerminated = executorService.isTerminated();
                    if (!isTerminated) {
                        executorService.shutdown();
                        int accessCount = 0;
                        while (!isTerminated) {
                            try {
                                isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                if (accessCount == 0) {
                                    executorService.shutdownNow();
                                    accessCount = 1;
                                }
                            }
                        }
                        if (accessCount != 0) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            } else if (autoCloseable instanceof TypedArray) {
                TypedArray typedArray = (TypedArray) autoCloseable;
                typedArray.recycle();
            } else if (autoCloseable instanceof MediaMetadataRetriever) {
                MediaMetadataRetriever mediaMetadataRetriever = (MediaMetadataRetriever) autoCloseable;
                mediaMetadataRetriever.release();
            } else if (autoCloseable instanceof MediaDrm) {
                MediaDrm mediaDrm = (MediaDrm) autoCloseable;
                mediaDrm.release();
            } else {
                KindDispatcher.throwIllegalArgument();
            }
        } catch (Throwable thrown) {
            // Whatever close or the fallback throws, checked exceptions included, leaves this
            // method as the same object, not wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Each getClass() call throws NullPointerException for a null argument, checked in order, so
     * the first null stops the rest.
     */
    public static void checkNotNullSequences(CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3) {
        charSequence.getClass();
        charSequence2.getClass();
        charSequence3.getClass();
    }

    /**
     * Passes prefix first and then tag followed directly by message, with no separator, to q0.b.
     */
    public static void logMessage(String tag, String message, String prefix) {
        com.mbridge.msdk.foundation.tools.q0.b(prefix,new StringBuilder(tag).append(message).toString());
    }

    /**
     * Row-major offset: row 2, totalColumns 5, column 3, columnSize 4 gives (10 + 3) * 4 = 52;
     * overflow wraps silently.
     */
    public static int computeIndex(int row, int totalColumns, int column, int columnSize) {
        return (row * totalColumns + column) * columnSize;
    }

    /**
     * Maps 1 and 4 to false and 2 and 3 to true; any other value reaches throw null, which throws
     * NullPointerException.
     */
    public static boolean decodeFlag(int indicator) {
        if (indicator != 1) {
            if (indicator != 2) {
                if (indicator != 3) {
                    if (indicator != 4) {
                        throw null;
                    }
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * value 5, base 1, scale 2, offset 3 gives (5 - 1) * 2 + 3 = 11.
     */
    public static float scaleAndOffset(float value, float base, float scale, float offset) {
        return (value - base) * scale + offset;
    }

    /**
     * Adds initial to the float's hash before multiplying, so value 0f, initial 1, multiplier 31
     * gives 31.
     */
    public static int hashFloat(float value, int initial, int multiplier) {
        return multiplier * (Float.hashCode(value) + initial);
    }

    /**
     * Caps the product: a 10, b 4, c 3, d 15 gives min(18, 15) = 15; the product itself may
     * overflow before the cap.
     */
    public static int clampedProduct(int a, int b, int c, int d) {
        return Math.min((a - b) * c, d);
    }

    /**
     * Same shape as hashFloat with list.hashCode, which is 1 for an empty list, so initial 0 and
     * multiplier 31 give 31.
     */
    public static int hashList(List list, int initial, int multiplier) {
        return multiplier * (list.hashCode() + initial);
    }

    /**
     * SnapshotStateMapKt.unsupported runs first; the exception is returned, not thrown.
     */
    public static KeyNotFoundException newSnapshotState() {
        SnapshotStateMapKt.unsupported();
        return new KeyNotFoundException();
    }

    /**
     * The thread is started before it is returned, so callers can take its Looper at once.
     */
    public static HandlerThread startHandlerThread(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return thread;
    }

    /**
     * offset counts from the end: 1 removes the last element, 2 the one before it; the removed
     * element is returned.
     */
    public static Object removeFromEnd(MutableVector vector, int offset) {
        return vector.removeAt(vector.getSize() - offset);
    }

    /**
     * Returns the 36-character hyphenated form of a random version 4 UUID.
     */
    public static String randomUuid() {
        String uuid = UUID.randomUUID().toString();
        uuid.getClass();
        return uuid;
    }

    /**
     * Result is s, then c, then t, with no separators added.
     */
    public static String concatWithChar(char c, String s, String t) {
        return new StringBuilder(s).append(c).append(t).toString();
    }

    public static String concatWithInt(int i, String s, String t) {
        return new StringBuilder(s).append(i).append(t).toString();
    }

    public static String concatWithFile(File file, String path) {
        return new StringBuilder(path).append(file).toString();
    }

    public static String concatWithFragment(String s, Fragment fragment, String t) {
        return new StringBuilder(s).append(fragment).append(t).toString();
    }

    /**
     * Appends to the caller's builder, which stays changed, and returns its whole content, earlier
     * text included: a 3, b 4, separator "x" on an empty builder gives "3x4".
     */
    public static String appendInts(StringBuilder stringBuilder, int a, int b, String separator) {
        stringBuilder.append(a);
        stringBuilder.append(separator);
        stringBuilder.append(b);
        return stringBuilder.toString();
    }

    public static String appendFloat(StringBuilder stringBuilder, String suffix, float value) {
        stringBuilder.append(value);
        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }

    public static String appendLong(StringBuilder stringBuilder, String suffix, long value1, String value2) {
        stringBuilder.append(suffix);
        stringBuilder.append(value1);
        stringBuilder.append(value2);
        return stringBuilder.toString();
    }

    public static String appendStrings(StringBuilder stringBuilder, String s1, String s2, String s3, String s4) {
        stringBuilder.append(s1);
        stringBuilder.append(s2);
        stringBuilder.append(s3);
        stringBuilder.append(s4);
        return stringBuilder.toString();
    }

    /**
     * Null-checks the first four arguments only; the fifth becomes the builder's starting text.
     */
    public static StringBuilder startBuilder(CharSequence charSequence1, CharSequence charSequence2, CharSequence charSequence3, CharSequence charSequence4, CharSequence charSequence5) {
        charSequence1.getClass();
        charSequence2.getClass();
        charSequence3.getClass();
        charSequence4.getClass();
        return new StringBuilder().append(charSequence5);
    }

    /**
     * Null-checks all five arguments and returns an empty builder; none of them is used otherwise.
     */
    public static StringBuilder newEmptyBuilder(CharSequence charSequence1, CharSequence charSequence2, CharSequence charSequence3, CharSequence charSequence4, Function2 function2) {
        charSequence1.getClass();
        charSequence2.getClass();
        charSequence3.getClass();
        charSequence4.getClass();
        function2.getClass();
        return new StringBuilder();
    }

    /**
     * Null-checks the first four arguments, then starts the builder with the last one.
     */
    public static StringBuilder newBuilderWithSuffix(CharSequence charSequence, CharSequence separator, CharSequence prefix, Function2 function2, CharSequence suffix) {
        charSequence.getClass();
        separator.getClass();
        prefix.getClass();
        function2.getClass();
        return new StringBuilder().append(suffix);
    }

    /**
     * CommonUtils4.throwIfFailed(o) runs before the list is made, so a throw there means no list
     * is returned.
     */
    public static ArrayList newCheckedList(Object o) {
        CommonUtils4.throwIfFailed(o);
        return new ArrayList();
    }

    /**
     * Unlike Collections.singletonMap, the returned HashMap is mutable and can take more entries.
     */
    public static HashMap singletonHashMap(String key, String value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    /**
     * Single calls are synchronized; iterating its views still needs a synchronized block on the
     * returned map.
     */
    public static Map newSynchronizedMap() {
        return Collections.synchronizedMap(new HashMap());
    }

    /**
     * Builds a ClassPropertyReference from the class, names and modifiers, and lets factory turn
     * it into the returned KProperty1.
     */
    public static KProperty1 createProperty(Class clazz, String paramPackageName, String paramClassName, int paramModifiers, ReflectionFactory factory) {
        ClassPropertyReference functions = new ClassPropertyReference(clazz, paramPackageName, paramClassName, paramModifiers);
        return factory.property1(functions);
    }

    /**
     * The sum wraps on int overflow and is boxed to an Integer before function1 gets it;
     * function1's return value is dropped.
     */
    public static void invokeSum(int a, int b, Function1 function1) {
        function1.invoke(a + b);
    }

    /**
     * A duplicate value leaves the set unchanged.
     */
    public static void addIdToSet(com.ironsource.y5 y5, Set set) {
        set.add(y5.b());
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
