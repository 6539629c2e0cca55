/*
 * Static helpers that read a window's display-cutout mode and return the empty Insets or consumed
 * WindowInsets constants. The rest throw various exceptions, most with messages joined from their
 * arguments without separators.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Static window and throw helpers. (The interface methods that the byte kind picked between were
 * ad-SDK and library factories that nothing in the app reaches; they were dropped.)
 */
public final class KindDispatcher {
    public final byte kind;

    public KindDispatcher(byte kind) {
        this.kind = kind;
    }

    /**
     * layoutInDisplayCutoutMode exists from API 28, so callers on older releases must not reach
     * this.
     */
    public static int getCutoutMode(WindowManager.LayoutParams params) {
        return params.layoutInDisplayCutoutMode;
    }

    public static Insets emptyInsets() {
        return Insets.NONE;
    }

    public static WindowInsets consumedWindowInsets() {
        return WindowInsets.CONSUMED;
    }

    public static void throwClassCast() {
        throw new ClassCastException();
    }

    /**
     * ch is printed as a character, so (65, 3) gives "Failed writing A at index 3".
     */
    public static void throwIndexWriteFailure(int ch, int index) {
        throw new ArrayIndexOutOfBoundsException("Failed writing " + (char) ch + " at index " + index);
    }

    public static void throwBadZip(Object sectionType, Object isoPath) throws IOException {
        throw new IOException("bad zip: expected " + sectionType + " but was " + isoPath);
    }

    /**
     * The catch lets the checked SSLPeerUnverifiedException escape through sneakyThrow with no
     * throws clause. The message is publicKey directly followed by peerId.
     */
    public static void throwPeerUnverified(Object peerId, String publicKey) {
        try {
            throw new SSLPeerUnverifiedException(publicKey + peerId);
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    public static void throwFileNotFound(String message) {
        try {
            throw new FileNotFoundException(message);
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    /**
     * Arguments are joined with no separator, so ("x", 1, 2, 3) gives "x123".
     */
    public static void throwAssertion(String message, Object object1, Object object2, Object object3) {
        throw new AssertionError(message + object1 + object2 + object3);
    }

    public static void throwIOWithCause(String message, Object object1, Object object2, Object object3, Throwable throwable) throws IOException {
        throw new IOException(message + object1 + object2 + object3, throwable);
    }

    public static void throwIllegalState(String message, Throwable throwable) {
        throw new IllegalStateException(message, throwable);
    }

    public static void throwIllegalArgument() {
        throw new IllegalArgumentException();
    }

    /**
     * format is a plain prefix, not a format string: value 5 with "n=" gives "n=5".
     */
    public static void throwRuntimeWithValue(Object value, String format) {
        throw new RuntimeException(format + value);
    }

    public static void throwRuntime(String message) {
        throw new RuntimeException(message);
    }

    /**
     * The cast to T erases to Throwable, so the original exception is rethrown unchanged. The
     * RuntimeException return type only lets callers write throw sneakyThrow(...); the method
     * never returns a value.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
