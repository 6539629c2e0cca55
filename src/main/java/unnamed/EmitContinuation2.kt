/*
 * Holds the resume state of a suspended FlowEmitter2.emit call. On resumption it stores the raw
 * result, sets the top bit of label and calls emit again with itself as continuation.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

class EmitContinuation2(
    val flow: FlowEmitter2,
    continuation: Continuation<Any?>,
) : Continuation2(continuation) {
    var spilledEmitter: FlowEmitter2? = null
    var spilledRef: Ref.ObjectRef<Any?>? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

        val `$result` = resumeResult.raw()
        this.result = `$result`
        this.label = this.label or Int.MIN_VALUE
        return flow.emit(null as Any?, this)
    }
}
