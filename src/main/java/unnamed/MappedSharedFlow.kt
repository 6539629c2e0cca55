/*
 * A SharedFlow that exposes the upstream's replay cache and collects upstream through a
 * SafeFlowCollector built from the downstream collector and transform.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

class MappedSharedFlow(
    val upstream: SharedFlow<Any?>,
    val transform: Function2<Any?, Any?, Any?>,
) : SharedFlow<Any?> {
    override val replayCache: List<Any?>
        get() = upstream.replayCache

    suspend override fun collect(collector: FlowCollector<Any?>): Nothing {
        upstream.collect(SafeFlowCollector(collector, transform))
    }
}
