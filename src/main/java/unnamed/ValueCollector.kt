package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

// Kinds 0 and 1 keep the first value and abort the flow; any other kind accepts exactly one value.
class ValueCollector<T>(val holder: Ref.ObjectRef<Any?>, val kind: Byte) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        when (kind) {
            0.toByte() -> {
                holder.element = value
                // Throwing stops the upstream flow after the first value. The exception is given
                // this collector.
                throw SentinelException(this)
            }

            1.toByte() -> {
                holder.element = value
                throw SentinelException(this)
            }

            else -> {
                // The holder must start as NULL_SENTINEL, and a second value fails.
                if (holder.element === NULL_SENTINEL) {
                    holder.element = value
                } else {
                    throw IllegalArgumentException("Flow has more than one element")
                }
            }
        }
    }
}
