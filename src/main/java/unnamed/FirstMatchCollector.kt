/*
 * Finds the first emitted value that action accepts: it writes the value into the shared result
 * ref and throws a SentinelException holding this collector, so the caller can stop collecting and
 * read result.element.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class FirstMatchCollector(
    val action: suspend (Any?) -> Boolean,
    val result: Ref.ObjectRef<Any?>,
    val mode: Byte,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Both modes behave the same; values that action rejects are ignored and collection goes
        // on.
        when (mode) {
            0.toByte() -> {
                // Stores the first matching value and aborts the collection
                if (action(value)) {
                    result.element = value
                    throw SentinelException(this)
                }
            }

            else -> {
                if (action(value)) {
                    result.element = value
                    throw SentinelException(this)
                }
            }
        }
    }
}
