/*
 * Groups static helpers, most of which only throw an exception; getSocManufacturer is the one that
 * returns a value.
 */
package unnamed;

import android.os.Build;

import java.io.EOFException;

import kotlin.NoWhenBranchMatchedException;

/**
 * Static throw helpers that the app calls.
 */
public final class TypedDispatcher {

    public static String getSocManufacturer() {
        return Build.SOC_MANUFACTURER;
    }

    public static void throwUnsupported() {
        throw new UnsupportedOperationException();
    }

    public static void throwWriteFailure(int character, long index) {
        // Casts the int to char, so throwWriteFailure(65, 3) produces "Failed writing A at index
        // 3".
        throw new ArrayIndexOutOfBoundsException("Failed writing " + (char) character + " at index " + index);
    }

    public static void throwWrapped(String message, Object first, Object second, Throwable cause) {
        // The parts join with no separator, so throwWrapped("bad ", 1, 2, e) produces "bad 12".
        String fullMessage = new StringBuilder(message).append(first).append(second).toString();
        throw new RuntimeException(fullMessage, cause);
    }

    // throws EOFException without declaring it
    public static void throwEof() {
        try {
            throw new EOFException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // A `when` with no matching branch.
    public static void throwFsError() {
        throw new NoWhenBranchMatchedException();
    }

    /**
     * The cast to T is erased at runtime, so any Throwable, checked or not, is rethrown unchanged.
     * Callers write throw before the call so the compiler treats that branch as ending.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
