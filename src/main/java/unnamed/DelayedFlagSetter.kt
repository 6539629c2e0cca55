/*
 * Asks the main thread, through TimerDeferredLambda, to settle a deferred for the given timer
 * value, then suspends until it resolves. It raises the shared AtomicBoolean when the outcome is
 * false and returns that outcome; this code never clears the flag.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DelayedFlagSetter(private val flag: AtomicBoolean) : suspend (Long) -> Boolean {
    override suspend fun invoke(timer: Long): Boolean {
        val deferred = CompletableDeferred<Boolean>()
        withContext(Dispatchers.Main, TimerDeferredLambda(timer, deferred, null, 0.toByte()))
        val result = deferred.await()
        // A negative outcome raises the shared flag
        if (!result) {
            flag.set(true)
        }
        return result
    }
}
