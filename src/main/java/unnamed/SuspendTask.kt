package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A task launched by a screen, chosen by [kind]: 10 applies the operator details typed in the
 * erasure report sheet. (Other kinds' owners add their cases.)
 */
class SuspendTask(
    private val first: Any?,
    private val second: Any?,
    completion: Continuation<*>?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {

    constructor(first: Any?, completion: Continuation<*>?, kind: Byte) : this(first, null, completion, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind.toInt()) {
            10 -> (first as ErasureReportSheet).applyOperator(second as ErasureOperator)
            // FormatPartitionDialog: 13 on each resume puts the focus on the label, 14 hands the
            // choices of OK (volumeLabel, fileSystem, clusterSize) to the dialog's caller.
            13 -> (first as FormatPartitionDialog).volumeLabelEdit.requestFocus()
            14 -> (first as FormatPartitionDialog).resultCallback?.invoke(second)
        }
    }
}
