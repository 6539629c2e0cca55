package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow collector that either passes values downstream while [predicate] accepts them, aborting on the
 * first rejected one, or invokes [predicate] on each value before passing it downstream.
 */
class FilteringFlowCollector<T> private constructor(private val mode: Int, private val downstream: FlowCollector<T>, private val predicate: suspend (T) -> Boolean) :
    FlowCollector<T> {
    /**
     * Argument order selects the mode. Downstream-first gives mode 1, and predicate-first gives
     * mode 0.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(downstream: FlowCollector<T>, predicate: suspend (T) -> Boolean) : this(1, downstream, predicate as (suspend (T) -> Boolean))

    @Suppress("UNCHECKED_CAST")
    constructor(predicate: suspend (T) -> Boolean, downstream: FlowCollector<T>) : this(0, downstream, predicate as (suspend (T) -> Boolean))

    /**
     * Mode 0 aborts the flow by throwing SentinelException carrying this collector. Mode 1 ignores
     * the predicate's result and always forwards the value.
     */
    override suspend fun emit(value: T) = when (this.mode) {
        0 -> if (this.predicate.invoke(value)) {
            downstream.emit(value)
        } else {
            throw SentinelException(this)
        }
        else -> {
            predicate.invoke(value)
            downstream.emit(value)
        }
    }
}
