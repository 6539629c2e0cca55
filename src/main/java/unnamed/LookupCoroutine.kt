/*
 * Suspend helpers that run blocking work on Dispatchers.IO only when needed: defragmenting when
 * the outcome has a payload, exporting when the name changes.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun lookupOutcome(
    outcome: Outcome,
    controller: ActivityController,
    entry: FileEntry2,
) {
    if (outcome.payload != null) {
        withContext(Dispatchers.IO) {
            DefragmentRunner(controller, outcome, entry, null).defragment(null)
        }
    }
}

suspend fun lookupName(
    name: String,
    controller: ActivityController,
    entry: FileEntry2,
) {
    // An empty name or the entry's current name causes no export.
    if (name.isNotEmpty() && name != entry.name) {
        withContext(Dispatchers.IO) {
            ExportReportCoroutine(controller, entry, name, null).export()
        }
    }
}
