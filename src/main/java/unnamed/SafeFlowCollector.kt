package unnamed

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards emissions to [function]; [collectSafely] runs [wrapped] on a context-checking
 * collector and then continues with a nested [SafeFlowCollector], if there is one.
 */
class SafeFlowCollector<T>(
    private val function: FlowCollector<T>,
    private val wrapped: suspend FlowCollector<T>.() -> Unit,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        function.emit(value)
    }

    suspend fun collectSafely() {
        val guard = ContextGuardCollector(function, coroutineContext)
        try {
            wrapped.invoke(guard)
        } finally {
            // Runs even when wrapped throws; the exception then skips the nested collection below.
            guard.releaseIntercepted()
        }
        // Nested collectors run after this level finishes, innermost last.
        if (function is SafeFlowCollector<*>) {
            function.collectSafely()
        }
    }
}
