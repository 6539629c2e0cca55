/*
 * Wraps each emitted value with sourceId in an IndexedUpdate, sends it to target, then yields.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class SourcedFlowCollector(
    val target: Duration2,
    val sourceId: Int,
) : FlowCollector<Any?> {
    suspend override fun emit(value: Any?) {
        val update = IndexedUpdate(sourceId, value)
        target.send(update)
        CommonUtils4.yieldCoroutine()
    }
}
