/*
 * Progress callback that adds each reported byte count to the running total, then passes all its
 * stored state to IsoExtractJob.reportProgress with the last flag false.
 */
package unnamed

import kotlin.jvm.internal.Ref

class ProgressUpdater(
    private val total: Counter,
    private val partitionName: String,
    private val progress: Counter,
    private val result: Ref.ObjectRef<*>,
    private val sink: ExportProgressReporter,
    private val bytesPerStep: Long,
) : Function1<Long, Unit> {
    override fun invoke(value: Long) {
        total.value += value
        IsoExtractJob.reportProgress(progress, result, sink, total, bytesPerStep, partitionName, false)
    }
}
