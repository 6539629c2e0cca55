/*
 * Records the constraints each measure pass receives in a state holder that collect exposes as a
 * flow. The child is measured with those same constraints and laid out at exactly its own width
 * and height.
 */
package unnamed

import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

internal class ConstraintsModifier : Collectable, LayoutModifier {
    // Holds the constraints of the latest measure pass
    private val constraintsState =
        CommonUtils4.wrapNullable(Constraints(ZeroSize.value))

    override fun collect(collector: Collector): Any? =
        Coroutines.collectFlow(
            ListFlow(constraintsState, 0),
            collector
        )

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // Saved on every pass, so collectors follow the latest incoming constraints.
        constraintsState.setValue(constraints)
        val placeable = measurable.measure(constraints)
        return layout(
            placeable.width,
            placeable.height,
            placementBlock = PlacementAction(placeable, 0)
        )
    }
}
