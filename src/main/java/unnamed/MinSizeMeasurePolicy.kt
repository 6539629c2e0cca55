/*
 * Lays out at the smallest size the constraints allow and does not use the children.
 */
package unnamed

import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints

// 按约束的最小尺寸布局的度量策略
object MinSizeMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Children are never measured, so a minWidth of 0 and a minHeight of 0 give a zero-sized
        // layout.
        return layout(constraints.minWidth, constraints.minHeight, placementBlock = PlacementScopeFunction.INSTANCE)
    }
}
