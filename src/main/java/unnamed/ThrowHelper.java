/*
 * Static helpers that build an exception, often with a message formed by appending values to a
 * string or to a builder the caller passes in, and then throw it. Several helpers append the
 * values with no separator. A caller uses them where a branch must end in an exception. The
 * instance field plays no part in any of the static methods.
 */
package unnamed;

import java.util.NoSuchElementException;


/**
 * Static helpers that always throw and never return normally. (The instance side served ad-SDK
 * factory interfaces, and three helpers threw SDK and serialization exceptions; nothing in the app
 * reaches them, so they were dropped.)
 */
public final class ThrowHelper {
    /**
     * Set by the constructor and read by no method in this class.
     */
    public final byte kind;

    public ThrowHelper(byte b) {
        this.kind = b;
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void throwIllegalStateWithIndex(int i, String str) {
        // The message is str followed directly by i: "bad index " and 7 give "bad index 7".
        String sb = new StringBuilder(str).append(i).toString();
        throw new IllegalStateException(sb);
    }

    /**
     * Appends into the caller's builder, so that builder keeps the number after the throw.
     */
    public static void throwIllegalArgumentWithBuilder(int i, StringBuilder sb) {
        sb.append(i);
        String sbVar = sb.toString();
        throw new IllegalArgumentException(sbVar);
    }

    public static void throwIllegalArgumentWithValue(long j, String str) {
        String sb = new StringBuilder(str).append(j).toString();
        throw new IllegalArgumentException(sb);
    }

    public static void throwIllegalStateValueOf(Object obj) {
        throw new IllegalStateException(String.valueOf(obj));
    }

    public static void throwNoSuchElementWithMessage(String str) {
        throw new NoSuchElementException(str);
    }

    /**
     * The values are appended with no separator, and null is appended as "null": "x", 1, 2 give
     * "x12".
     */
    public static void throwIllegalArgumentPair(String str, Object obj, Object obj2) {
        String sb = new StringBuilder(str).append(obj).append(obj2).toString();
        throw new IllegalArgumentException(sb.toString());
    }

    /**
     * Like the builder variant above, this changes the caller's StringBuilder before throwing.
     */
    public static void throwIllegalStateTriple(StringBuilder sb, Object obj, Object obj2, Object obj3) {
        sb.append(obj);
        sb.append(obj2);
        sb.append(obj3);
        String sbVar = sb.toString();
        throw new IllegalStateException(sbVar);
    }

    public static void throwIllegalStateCause(Throwable th) {
        throw new IllegalStateException(th);
    }

    public static void throwIndexOutOfBounds() {
        throw new IndexOutOfBoundsException();
    }

    public static void throwIllegalArgumentValueOf(Object obj) {
        throw new IllegalArgumentException(String.valueOf(obj));
    }

    public static void throwIllegalState() {
        throw new IllegalStateException();
    }

    public static void throwNullInterceptorResult(Object obj) {
        // A null obj is shown as "null" in the message.
        throw new NullPointerException("interceptor " + obj + " returned null");
    }

    public static void throwIllegalArgumentMessage(String str) {
        throw new IllegalArgumentException(str);
    }

    public static void throwAssertionError(Object obj) {
        throw new AssertionError(obj);
    }

    public static void throwIndexOutOfBoundsMessage(String str) {
        throw new IndexOutOfBoundsException(str);
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        // Generics are erased at run time, so the unchecked cast does not check the type and any
        // throwable, checked or not, leaves unchanged. The RuntimeException return type lets a
        // caller write throw before the call.
        throw (T) th;
    }
}
