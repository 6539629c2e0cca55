package unnamed

import kotlin.coroutines.Continuation

/**
 * The cancel button of the bad-blocks progress: kind 1 while the scan is getting ready, kind 2
 * while it runs. Both ask before the scan is stopped.
 */
class BadBlocksErrorAction(
    private val fragment: BadBlocksFragment,
    completion: Continuation<*>?,
    private val kind: Byte,
) : suspend () -> Unit {
    override suspend fun invoke() {
        fragment.showCancelDialog()
    }
}
