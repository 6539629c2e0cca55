package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * The predicate may emit to downstream itself; this collector never forwards values on its own.
 */
class FilteringCollector(val predicate: suspend (FlowCollector<Any?>, Any?) -> Boolean, val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The predicate receives the downstream collector; a false result aborts the flow
        if (!predicate(downstream, value)) throw SentinelException(this)
    }
}
