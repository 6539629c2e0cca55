/*
 * In mode 0, each emitted EventData runs the target callback on the main dispatcher, and a
 * terminal status then cancels the scope held in state.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class ModalFlowCollector(
    val state: Any,
    val target: Any,
    val mode: Byte
) : FlowCollector<Any?> {

    suspend fun handleState(s: EventData) {
        val p = MultiStepCoroutine(target as (Any?) -> Any?, s, null, 5.toByte())
        // 在主线程执行回调
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, p as suspend CoroutineScope.() -> Any?)
        // This check runs after the callback, so the callback sees the final event before the
        // scope is cancelled.
        if (s.status == EventStatus.COMPLETED || s.status == EventStatus.ERROR || s.status == EventStatus.CANCELED) {
            (state as CoroutineScope).cancel(null)
        }
    }

    override suspend fun emit(value: Any?) {
        // Values are ignored unless mode is 0.
        when (mode.toInt()) {
            0 -> handleState(value as EventData)
        }
    }
}
