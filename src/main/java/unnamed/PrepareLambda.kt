/*
 * On each invocation, passes Dispatchers.Main and a new PrepareStep built from owner, value and
 * flag to pi2.Y.
 */
package unnamed

import kotlinx.coroutines.Dispatchers

class PrepareLambda(
    private val owner: PartitionManagerFragment,
    private val value: Int,
    private val flag: Boolean
) : suspend () -> Unit {

    override suspend fun invoke() {
        val ctx = Dispatchers.Main
        pi2.Y(ctx, PrepareStep(owner, value, flag, null))
    }
}
