/*
 * Holds three unrelated suspend helpers: collecting one of several flows into a shared target,
 * checking a partition rename, and passing one list item with a file to a callback.
 */
package unnamed

import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.R
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class MultiFlowCollector {
    suspend fun collectFlow(
        flows: Array<Flow<Any?>>,
        index: Int,
        remaining: AtomicInteger,
        target: Duration2,
    ) {
        try {
            // Each element of flows[index] goes to a JobCollector tagged with this index.
            flows[index].collect(JobCollector(target, index))
        } finally {
            // The last collector to finish closes the target
            if (remaining.decrementAndGet() == 0) target.close(null)
        }
    }

    suspend fun loadAndRename(downloader: Downloader, name: String, expected: String, index: Int) {
        // A blank name, or one equal to expected, is refused with a message; otherwise the rename
        // runs on the main thread.
        if (name.isBlank() || name == expected) {
            downloader.showMessage(DialogHelper.getString2(R.string.partition_manager_partition_name_cannot_be_empty_or_unchanged))
        } else {
            withContext(Dispatchers.Main, { downloader.renamePartition(index, name) })
        }
    }

    suspend fun copyDocument(
        function: suspend (Any?, DocumentFile) -> Unit,
        list: List<Any?>,
        index: Int,
        file: DocumentFile,
    ) {
        // An index outside the list throws before function is called.
        function(list[index], file)
    }
}
