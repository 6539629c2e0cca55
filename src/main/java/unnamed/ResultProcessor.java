/*
 * Declares a throwable check plus blocking and suspending processing of a value.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface ResultProcessor {
    boolean canHandle(Throwable th);

    Object process(Object obj);

    Object processAsync(Object obj, Continuation continuation);
}
