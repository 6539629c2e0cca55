package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * The free-token countdown (CounterCoroutine kind 1): counts AdsManager.adTypeData down from
 * seconds to 0, one step a second. Runs on AdsManager.scope (main thread).
 */
class CountdownTask(
    private val seconds: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var left = seconds
        while (left > 0) {
            delay(1000)
            left--
            AdsManager.adTypeData.value = left
        }
    }
}
