/*
 * Collects origin through a collector chosen by kind. Kinds 1 and 2 add a fresh counter for each
 * collect, and kind 2 also lets a collector end the flow early.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TransformingFlow(
    private val origin: Flow<Any?>,
    private val kind: Byte,
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0.toByte() -> origin.collect(WrappingCollector(collector, 0))

            1.toByte() -> {
                val counter = Counter()
                origin.collect(CountingCollector(counter, collector, 2))
            }

            2.toByte() -> {
                val marker = Any()
                try {
                    val counter = Counter()
                    origin.collect(CountingAbortCollector(counter, collector, marker, 2))
                } catch (e: FlowAbortException) {
                    // Only the abort tagged with this collect's own marker is swallowed, ending
                    // the flow normally. Other aborts propagate.
                    if (e.owner !== marker) throw e
                }
            }

            else -> origin.collect(WrappingCollector(collector, 3))
        }
    }
}
