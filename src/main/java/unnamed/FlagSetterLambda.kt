/*
 * Coroutine body that writes a fixed pair of values into two shared boolean refs, with the pair
 * picked by a variant byte.
 */
package unnamed

import kotlin.jvm.internal.Ref.BooleanRef

internal class FlagSetterLambda(
    private val variant: Byte,
    private val firstFlag: BooleanRef,
    private val secondFlag: BooleanRef,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Variant 0 gives (false, true), 1 gives (false, false) and any other value gives (true,
        // false); (true, true) is never written.
        when (variant.toInt()) {
            0 -> {
                firstFlag.element = false
                secondFlag.element = true
            }

            1 -> {
                firstFlag.element = false
                secondFlag.element = false
            }

            else -> {
                firstFlag.element = true
                secondFlag.element = false
            }
        }
    }
}
