/*
 * Passes the code, truncated to a Short, to AdsManager.showAdOnMain. The scope is unused.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ShortDelayAction(
    code: Int
) {
    private val code: Short = code.toShort()

    suspend fun run(scope: CoroutineScope) {
        AdsManager.showAdOnMain(code)
    }
}
