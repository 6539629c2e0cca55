/*
 * Passes on source values, dropping each one whose selected key areEquivalent judges equal to the
 * key of the last value passed on; each collect call keeps its own key state.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DistinctUntilChangedFlow<T : Any?>(
    private val source: Flow<T>,
    private val keySelector: (T) -> Any?,
    private val areEquivalent: (Any?, Any?) -> Boolean
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        val previousKey = Ref.ObjectRef<Any?>()
        // The sentinel is compared by identity and means nothing has passed yet, so the first
        // value always goes through, even one with a null key.
        previousKey.element = NullSentinel.VALUE

        source.collect { value ->
            val key = keySelector(value)
            if (previousKey.element !== NullSentinel.VALUE && areEquivalent(previousKey.element, key)) {
                return@collect
            }

            // Only values that pass update the key, so a dropped value never becomes the basis for
            // the next comparison.
            previousKey.element = key
            collector.emit(value)
        }
    }
}
