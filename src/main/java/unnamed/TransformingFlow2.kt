/*
 * A Flow whose mode picks its behavior. Mode 0 is a running fold that emits the seed and then each
 * accumulated result. Any other mode treats value as a second flow and combines the latest pairs.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class TransformingFlow2(
    private val value: Any?,
    private val upstream: Flow<Any?>,
    private val transform: suspend (Any?, Any?) -> Any?,
    private val mode: Byte,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode.toInt()) {
            0 -> {
                // Emits the initial value, then every accumulated result
                var accumulator = value
                // The seed goes out before upstream is collected, so with seed 0, addition and
                // items 1, 2 it emits 0, 1, 3.
                collector.emit(value)
                upstream.collect { item ->
                    accumulator = transform(accumulator, item)
                    collector.emit(accumulator)
                }
            }
            else -> {
                // Combines the latest values of both flows
                @Suppress("UNCHECKED_CAST")
                combine(value as Flow<Any?>, upstream) { first, second ->
                    transform(first, second)
                }.collect(collector)
            }
        }
    }
}
