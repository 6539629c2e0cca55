/*
 * Makes a Flow over source whose collect behaviour is chosen by variant, with block cast to the
 * function type that variant needs. Variant 0 runs block first through a context-checking
 * collector and then forwards source. Variants 1 and 3 pass each source item through wrapper
 * collectors. Variant 2 can end collection early with a SentinelException. Any other value calls
 * block with the non-null cause from collectLatestValue. The secondary constructor builds the
 * variant 0 form.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TransformFlow(
    private val source: Flow<Any?>,
    private val block: Any,
    private val variant: Byte
) : Flow<Any?> {

    constructor(
        block: suspend (FlowCollector<Any?>) -> Unit,
        source: Flow<Any?>
    ) : this(source, block, 0)

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (variant) {
            0.toByte() -> {
                val ctx = currentCoroutineContext()
                val guard = ContextGuardCollector(collector, ctx)
                try {
                    val b = block as suspend FlowCollector<Any?>.() -> Unit
                    b(guard)
                } finally {
                    // Released in finally so the guard is cleaned up even if block throws; source
                    // is collected only after block returns normally.
                    guard.releaseIntercepted()
                }
                source.collect(collector)
            }
            1.toByte() -> {
                val flag = Ref.BooleanRef()
                source.collect(FlowEmitter2(flag, collector, block as Function2<Any?, Any?, Any?>, 1))
            }
            2.toByte() -> {
                val guard = FilteringFlowCollector(block as Function2<Any?, Any?, Any?>, collector)
                try {
                    source.collect(guard)
                } catch (e: SentinelException) {
                    // Only the abort raised by this collector ends collection quietly
                    if (e.owner !== guard) throw e
                    ContextChecks.checkActive(currentCoroutineContext())
                }
            }
            3.toByte() -> {
                source.collect(FilteringFlowCollector(collector, block as Function2<Any?, Any?, Any?>))
            }
            else -> {
                val cause = collectLatestValue(source, collector)
                if (cause != null) {
                    val b = block as suspend FlowCollector<Any?>.(Throwable?) -> Unit
                    b(collector, cause)
                }
            }
        }
    }
}
