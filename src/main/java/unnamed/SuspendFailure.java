/*
 * An ExceptionState holding a cause and a handled flag, plus a volatile int field. The field's
 * Unsafe offset is looked up once, when the class loads, and any failure in that lookup is
 * rethrown as it is, unchecked.
 */
package unnamed;

public final class SuspendFailure extends ExceptionState {
    public static final long resumedOffset;
    private volatile int _resumed$volatile;

    static {
        try {
            resumedOffset = UnsafeHolder.unsafe.objectFieldOffset(SuspendFailure.class.getDeclaredField("_resumed$volatile"));
        } catch (Throwable t) {
            throw sneakyRethrow(t);
        }
    }

    public SuspendFailure(Throwable cause, boolean handled) {
        super(cause, handled);
    }

    // Rethrows any throwable without declaring it as checked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
