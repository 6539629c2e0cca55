/*
 * Continuation that records the raw resumed result and then passes itself back to
 * Coroutines.awaitResult with a null first argument.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/** Continuation that stores the resumed result and re-enters [Coroutines.awaitResult]. */
class SuspendResultContinuation(continuation: Continuation<Any?>?) : Continuation2(continuation) {
    var ref: Ref.ObjectRef<*>? = null
    var owner: ResultCollector? = null
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

        val result = resumeResult.raw()
        this.result = result
        // Sets bit 31 and keeps the low bits; for example, label 1 becomes Integer.MIN_VALUE + 1.
        label = label or Integer.MIN_VALUE
        return Coroutines.awaitResult(null, this)
    }
}
