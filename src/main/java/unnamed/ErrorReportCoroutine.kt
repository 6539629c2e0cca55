/*
 * Reports a failure as a FAILED Outcome to one of DialogHelper's two pick callbacks, chosen by
 * kind; nothing is sent when that callback is null.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ErrorReportCoroutine(
    private val error: Throwable,
    private val kind: Byte
) {
    suspend fun report(scope: CoroutineScope) {
        // Kinds 0 and 1 report to pickDirCallback, kinds 2 and 3 to pickFileCallback
        @Suppress("UNCHECKED_CAST")
        val sink = (if (kind < 2) {
            DialogHelper.pickDirCallback
        } else {
            DialogHelper.pickFileCallback
        }) as (suspend (Outcome) -> Unit)?

        sink?.invoke(
            Outcome(ResultStatus.FAILED, null, error.message ?: "An error occurred")
        )
    }
}
