/*
 * Relaunches the collection block for each emitted value, first cancelling and awaiting the job
 * launched for the previous value, so at most one block runs at a time. jobRef carries that job
 * from one emit to the next.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class ScopedFlowCollector(
    private val jobRef: Ref.ObjectRef<Job?>,
    private val scope: CoroutineScope,
    private val flow: FlowSource,
    private val collector: FlowCollector<Any?>,
) : FlowCollector<Any?> {

  override suspend fun emit(value: Any?) {
    // If the block started for the previous value is still running, cancel it.
    val currentJob = jobRef.element
    if (currentJob != null) {
      currentJob.cancel(ChildCancelledException("Child of the scoped flow was cancelled"))
      currentJob.join() // Wait for cleanup
    }

    // UNDISPATCHED runs the block on the caller's thread until its first suspension.
    val job =
        scope.launch(
            start = CoroutineStart.UNDISPATCHED,
            block = FlowCollectCoroutine(flow, collector, value),
        )
    jobRef.element = job
  }
}
