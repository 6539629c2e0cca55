/*
 * One callable whose behaviour is picked by kind and which always returns Unit. Kind 0 places the
 * target Placeable at the origin. Kind 1 places it relative to the origin, which mirrors it in
 * right-to-left layouts. Any other kind treats the argument as an IOException and marks the target
 * DiskCache as having errors.
 */
package unnamed

import androidx.compose.ui.layout.Placeable

import java.io.IOException

class PlacementAction(
    private val target: Any?,
    private val kind: Byte
) : SyntheticFunctionBase(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind.toInt()) {
            0 -> {
                val scope = p1 as Placeable.PlacementScope
                with(scope) { (target as Placeable).place(0, 0) }
                return Unit
            }
            1 -> {
                val scope = p1 as Placeable.PlacementScope
                with(scope) { (target as Placeable).placeRelative(0, 0) }
                return Unit
            }
            else -> {
                p1 as IOException
                (target as DiskCache).hasErrors = true
                return Unit
            }
        }
    }
}
