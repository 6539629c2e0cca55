/*
 * On a successful Outcome, the callback casts the payload to the type its kind implies and hands
 * it to the fragment on the main thread. Even kinds pass a UriBlockDevice to deliverResultSafely
 * and odd kinds pass a DocumentFile to readDocumentTask, both with mode kind / 2. Other statuses
 * and null payloads do nothing.
 */
package unnamed

import androidx.documentfile.provider.DocumentFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FileCopyLauncher(private val kind: Byte, private val source: GameConverterFragment) : suspend (Outcome) -> Unit {
    /** The pickers' form (ConvertClickListener, SourceChoiceAction): kind 2 the source file, 3 the output folder, 5 a BIN/CUE folder. */
    constructor(source: GameConverterFragment, continuation: kotlin.coroutines.Continuation<*>?, kind: Byte) : this(kind, source)

    override suspend fun invoke(scope: Outcome) {
        if (scope.status == ResultStatus.SUCCESS) {
            // Чётный kind — блочное устройство, нечётный — DocumentFile; kind / 2 задаёт режим
            val mode = (kind / 2).toByte()
            // For example, kind 5 gives mode 2 and takes the DocumentFile branch, while kind 2
            // gives mode 1 and takes the block-device branch.
            when {
                kind % 2 == 0 -> {
                    (scope.payload as UriBlockDevice?)?.let { file ->
                        withContext(Dispatchers.Main) {
                            // invoke suspends until this main-thread call returns.
                            file.let { source.deliverResultSafely(it, mode) }
                        }
                    }

                }

                else -> {
                    (scope.payload as DocumentFile?)?.let { file ->
                        withContext(Dispatchers.Main) {
                            file.let { source.readDocumentTask(it, mode) }
                        }
                    }

                }
            }
        }
    }
}
