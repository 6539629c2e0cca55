/*
 * Continuation for ResponseCaller.execute: on resume it stores the result, marks label, and calls
 * execute again with itself as the only argument.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

class SuspendCallState(
    completion: Continuation<Any?>?
) : Continuation2(completion) {
    var result: Any? = null
    var label: Int = 0

    var scopedCollector: ScopedCollector? = null
    var requestConfig: RequestConfigBuilder? = null
    var flowConfig: FlowConfig? = null
    var ref1: Ref.ObjectRef<Any?>? = null
    var ref2: Ref.ObjectRef<Any?>? = null
    var protocol: ProtocolInfo? = null
    var urlString: String? = null
    var ref3: Ref.ObjectRef<Any?>? = null

    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

        val result = resumeResult.raw()
        this.result = result
        // The OR sets the top bit and keeps the lower bits, e.g. label 2 becomes -2147483646.
        this.label = label or Int.MIN_VALUE
        return ResponseCaller.execute(null, null, null, null, this)
    }
}
