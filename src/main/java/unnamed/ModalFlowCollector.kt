package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * The mode picks the behaviour, and state and target are cast differently for each mode, so their
 * runtime types must match that mode.
 */
class ModalFlowCollector(
    val state: Any,
    val target: Any,
    val mode: Byte
) : FlowCollector<Any?> {

    suspend fun emitStartOnce(i: Int) {
        if (i > 0) {
            val flag = state as Ref.BooleanRef
            // START is emitted at most once, on the first positive value; zero and negative values
            // are ignored.
            if (!flag.element) {
                flag.element = true
                (target as FlowCollector<Any?>).emit(LifecycleState.START)
            }
        }
    }

    suspend fun handleState(s: EventData) {
        val p = MultiStepCoroutine(target as (Any?) -> Any?, s, null, 5.toByte())
        // 在主线程执行回调
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, p as suspend CoroutineScope.() -> Any?)
        // A terminal status cancels the scope held in state, but only after the callback has
        // finished on Main.
        if (s.status == EventStatus.COMPLETED || s.status == EventStatus.ERROR || s.status == EventStatus.CANCELED) {
            (state as CoroutineScope).cancel(null)
        }
    }

    override suspend fun emit(value: Any?) {
        when (mode.toInt()) {
            0 -> handleState(value as EventData)
            1 -> {
                try {
                    (state as FlowCollector<Any?>).emit(value)
                } catch (e: Throwable) {
                    (target as Ref.ObjectRef<Throwable>).element = e
                    // The failure is stored in target before being rethrown, so the caller can
                    // read it after collection ends.
                    throw e
                }
            }
            2 -> {
                val counter = state as Counter
                // The first value is dropped: count goes from 0 to 1, and every later value is
                // forwarded.
                if (counter.count >= 1) {
                    (target as FlowCollector<Any?>).emit(value)
                } else {
                    counter.count = counter.count + 1
                }
            }
            else -> emitStartOnce((value as Number).toInt())
        }
    }
}
