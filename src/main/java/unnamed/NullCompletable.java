/*
 * ByteSource2 that reports itself closed with no cause and ignores cancel. await returns FALSE at
 * once without suspending, and getBuffer exposes a ByteReader created with the object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class NullCompletable implements ByteSource2 {
    public final ByteReader queue = new ByteReader();

    @Override
    public final void cancel(Throwable cause) {
    }

    @Override
    public final Throwable getCause() {
        return null;
    }

    @Override
    public final ByteReader getBuffer() {
        return this.queue;
    }

    @Override
    public final Object await(int count, Continuation continuation) {
        return Boolean.FALSE;
    }

    @Override
    public final boolean isClosed() {
        return true;
    }
}
