/*
 * Disposal handle with two modes picked by kind: kind 0 removes a pending Runnable from an
 * IoDispatcher's handler, and any other kind passes a String and a Function1 to
 * MulticastFileObserver.Companion.a.
 */
package unnamed;

import kotlinx.coroutines.DisposableHandle;

import androidx.datastore.core.MulticastFileObserver;

import kotlin.jvm.functions.Function1;

public final class DisposableAction implements DisposableHandle {
    /**
     * first and second are untyped, and their expected classes depend on kind, as the casts in
     * dispose show.
     */
    public final byte kind;
    public final Object first;
    public final Object second;

    @Override
    public final void dispose() {
        final int kind = this.kind;
        final Object second = this.second;
        final Object first = this.first;
        switch (kind) {
            case 0: {
                final IoDispatcher ioDispatcher = (IoDispatcher)first;
                final Runnable runnable = (Runnable)second;
                // removeCallbacks only drops posts of this runnable that are still queued, so
                // disposing after it has run has no effect.
                ioDispatcher.handler.removeCallbacks(runnable);
                return;
            }
            default: {
                MulticastFileObserver.Companion.a((String)first, (Function1)second);
                return;
            }
        }
    }

    public DisposableAction(final Object first, final Object second, final byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
