/*
 * Runs a flow builder block against a collector wrapped with the caller's coroutine context, and
 * releases that wrapper whether the block returns or throws.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class SafeFlow<T>(private val block: suspend FlowCollector<T>.() -> Unit) : Flow<T>, WrappedFlow {
    override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = ContextGuardCollector(collector, coroutineContext)
        try {
            block(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }
}
