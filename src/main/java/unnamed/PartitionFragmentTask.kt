package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The partition manager's background step launched in the app's scope (PartitionActionListener
 * action 8, the undo button): kind 2 drops every change that was not applied.
 */
class PartitionFragmentTask(
    private val fragment: PartitionManagerFragment,
    completion: Continuation<*>?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) { fragment.undoChanges() }
    }
}
