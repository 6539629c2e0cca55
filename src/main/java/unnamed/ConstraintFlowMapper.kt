/*
 * Reshapes each upstream value before passing it to the wrapped collector, using the mode byte
 * fixed at construction. Mode 0 turns a Size into a Size2, and mode 2 turns Constraints into a
 * Size2. Mode 1 checks for cancellation before forwarding, and any other mode forwards only
 * non-null values. Values a mode rejects are dropped silently, so the downstream collector may see
 * fewer items than were emitted upstream.
 */
package unnamed

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Constraints
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector

internal class ConstraintFlowMapper(
    private val collector: FlowCollector<Any?>,
    private val mode: Byte
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0.toByte() -> {
                val size = value as Size
                if (size == Size.Unspecified) {
                    collector.emit(Size2.EMPTY)
                } else if (size.width >= 0.5f && size.height >= 0.5f) {
                    // An infinite or NaN width becomes UndefinedDimension instead of being
                    // rounded.
                    val width = if (size.width.isInfinite() || size.width.isNaN()) UndefinedDimension else FixedDimension(roundFloatToInt(size.width))
                    val height = if (size.height.isInfinite() || size.height.isNaN()) UndefinedDimension else FixedDimension(roundFloatToInt(size.height))
                    collector.emit(Size2(width, height))
                }
            }
            1.toByte() -> {
                // This throws if the collecting coroutine was cancelled, so no value is forwarded
                // after cancellation.
                currentCoroutineContext().ensureActive()
                collector.emit(value)
            }
            2.toByte() -> {
                val constraints = value as Constraints
                // Zero constraints emit nothing.
                if (!constraints.isZero) {
                    // An unbounded width maps to UndefinedDimension; maxWidth 300 maps to
                    // FixedDimension(300).
                    val width = if (constraints.hasBoundedWidth) FixedDimension(constraints.maxWidth) else UndefinedDimension
                    val height = if (constraints.hasBoundedHeight) FixedDimension(constraints.maxHeight) else UndefinedDimension
                    collector.emit(Size2(width, height))
                }
            }
            else -> {
                if (value != null) collector.emit(value)
            }
        }
    }
}
