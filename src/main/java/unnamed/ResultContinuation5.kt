package unnamed

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

class ResultContinuation5(continuation: Continuation<Any?>) : Continuation2(continuation) {
    var resultRef: Ref.ObjectRef<Any?>? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

        val `$result` = resumeResult.raw()
        this.result = `$result`
        // Setting the sign bit marks this as a resumption, so awaitResult continues from label.
        this.label = this.label or Int.MIN_VALUE
        return ResultLookup.awaitResult(null, null, this)
    }
}
