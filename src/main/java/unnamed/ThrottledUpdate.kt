/*
 * Throttles progress updates for a defragment screen and tells its caller whether to stop. Each
 * call forwards text and value to the main thread only if at least 200 ms have passed, and then
 * reports whether running has been cleared.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.functions.Function1

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ThrottledUpdate(private val throttle: LongCounter, private val running: AtomicBoolean, private val sink: DefragmenterFragment, private val callback: suspend () -> Unit) : suspend (String, Float) -> Boolean {

    override suspend fun invoke(text: String, value: Float): Boolean {
        val now = System.currentTimeMillis()
        // Pushes at most one update to the main thread every 200 ms
        if (now - throttle.value >= 200L) {
            withContext(Dispatchers.Main) {
                defragmentProgress(sink, text, value, callback)
            }
            // Stores the time read before the switch. After sending at 1000, a call at 1150 is
            // skipped and one at 1200 sends.
            throttle.value = now
        }
        // Checked on every call, even skipped ones, and true once running is false.
        return !running.get()
    }
}
