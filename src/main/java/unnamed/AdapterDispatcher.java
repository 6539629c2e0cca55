/*
 * Static helpers that cast or test an object against platform types, or throw an exception built
 * from a message and a value so a caller can raise it in one call.
 */
package unnamed;

import android.telephony.CellInfoNr;
import android.window.OnBackInvokedCallback;

import java.io.IOException;

/**
 * Static cast and throw helpers. (The callback interfaces that kind picked between were ad-SDK
 * ones that nothing in the app reaches; they were dropped.)
 */
public final class AdapterDispatcher {
    public final byte kind;

    public AdapterDispatcher(byte kind) {
        this.kind = kind;
    }

    /**
     * Throws ClassCastException for anything that isn't a CellInfoNr, while null passes through as
     * null.
     */
    public static CellInfoNr castToCellInfo(Object obj) {
        return (CellInfoNr) obj;
    }

    /**
     * The id is appended straight after the message with no separator, so message "bad id " and id
     * 7 give "bad id 7".
     */
    public static void throwIllegalArgument(int id, String message) {
        throw new IllegalArgumentException(message + id);
    }

    public static void throwRuntime(Object value, String message) {
        throw new RuntimeException(message + value);
    }

    /**
     * IOException is checked, so it goes through sneakyThrow and reaches the caller as the
     * IOException itself, not wrapped; the outer throw is never reached because sneakyThrow never
     * returns.
     */
    public static void throwIo(String message) {
        throw AdapterDispatcher.<RuntimeException>sneakyThrow(new IOException(message));
    }

    /**
     * Message, value and obj2 are joined in that order with no separators.
     */
    public static void throwIllegalState(String message, Object value, Object obj2) {
        StringBuilder builder = new StringBuilder(message).append(value).append(obj2);
        throw new IllegalStateException(builder.toString().toString());
    }

    public static void throwWrapped(String message, Throwable value) {
        throw new RuntimeException(message, value);
    }

    /**
     * With no message given, the RuntimeException's message is the cause's toString().
     */
    public static void throwWrappedCause(Throwable throwable) {
        throw new RuntimeException(throwable);
    }

    public static boolean isBackInvokedCallback(Object obj) {
        return obj instanceof OnBackInvokedCallback;
    }

    public static void throwArrayIndex(String message) {
        throw new ArrayIndexOutOfBoundsException(message);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // T is erased, so the cast checks nothing at run time and any Throwable is rethrown as it
        // is.
        throw (T) throwable;
    }
}
