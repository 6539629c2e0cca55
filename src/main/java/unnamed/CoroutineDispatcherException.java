/*
 * Exception that wraps a failure from a coroutine dispatcher and names the dispatcher and the
 * context in its message through their toString.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutineDispatcherException extends Exception {
  /**
   * The same throwable is also passed to super, so getCause gives the same answer either way. It
   * can be null.
   */
  public final Throwable cause;

  public CoroutineDispatcherException(Throwable th, CoroutineDispatcher coroutineDispatcher, CoroutineContext context) {
    super("Coroutine dispatcher " + coroutineDispatcher + " threw an exception, context = " + context, th);
    this.cause = th;
  }

  @Override
  public final Throwable getCause() {
    return this.cause;
  }
}
