/*
 * Holds the suspended state of TransformingFlow2.collect. When resumed, it stores the result and
 * marks label, then calls collect again with itself.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class CollectContinuation7(
    val tFlow: TransformingFlow2,
    completion: Continuation<Any?>?
) : Continuation2(completion) {
    var result: Any? = null
    var label: Int = 0
    var lastOwner: TransformingFlow2? = null
    var collector: FlowCollector<Any?>? = null
    var ref: Ref.ObjectRef<Any?>? = null

    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

        val result = resumeResult.raw()
        this.result = result
        // Setting the sign bit lets collect tell this resumed call from a fresh one, while the low
        // bits keep the resume point.
        label = label or Int.MIN_VALUE
        // Re-enters collect with this continuation so it resumes where it suspended
        @Suppress("UNCHECKED_CAST")
        val resume = tFlow::collect as (FlowCollector<Any?>?, Continuation<Any?>) -> Any?
        return resume(null, this)
    }
}
