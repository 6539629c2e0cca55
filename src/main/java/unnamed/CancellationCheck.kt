package unnamed

import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

object CancellationCheck {
  val POLL_DELAY_MS = 100L.milliseconds

  // Polls while the app is running; throws the supplied error as soon as isDone holds.
  @JvmStatic
  suspend fun pollUntil(makeError: () -> Throwable, isDone: () -> Boolean) {
    // If the app stops running before isDone holds, this returns normally without throwing.
    while (isAppRunning()) {
      if (isDone()) throw makeError()
      delay(POLL_DELAY_MS)
    }
  }

  @JvmStatic
  suspend fun pollUntilDone(isDone: () -> Boolean) {
    // The error is LazyValueSupplier kind 4's: a cancel the user asked for.
    pollUntil({ CancelledException2() }, isDone)
  }

  @JvmStatic
  suspend fun waitWhile(isDone: () -> Boolean) {
    while (isAppRunning() && !isDone()) {
      delay(POLL_DELAY_MS)
    }
  }

  /**
   * Finding no application counts as not running.
   */
  @JvmStatic
  fun isAppRunning(): Boolean = AppUtils.findApplication()?.isRunning == true
}
