/*
 * Runs one ScanBlocksTask per file entry concurrently on the given dispatcher and suspends until
 * all finish, returning their results in the same order as items.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun CoroutineScope.awaitAllItems(
    items: ArrayList<FileEntry>,
    dispatcher: CoroutineDispatcher,
    callback: () -> Unit,
    options: ScanSettings,
    flag: Boolean
): List<Any> {
    return items.map { item ->
        async(dispatcher) { ScanBlocksTask(callback, options, item, flag).run() }
    }.awaitAll()
}
