/*
 * Resumes a suspended ImageConfigHandler.handle call: when resumed it stores the resume value,
 * flags its label and calls handle again with this continuation as the only non-null argument, so
 * the call's state travels in this object's fields.
 */
package unnamed

import kotlin.jvm.internal.Ref

internal class ReentryContinuation(
    private val owner: ImageConfigHandler,
    completion: Continuation<Any?>?,
) : Continuation2(completion) {
    var result: Any? = null
    var label: Int = 0

    var machine: ImageConfigHandler? = null
    var config: ImageConfig? = null
    var input: Any? = null
    var value: Any? = null
    var capturedRefA: Ref.ObjectRef<Any?>? = null
    var capturedRefB: Ref.ObjectRef<Any?>? = null
    var capturedRefC: Ref.ObjectRef<Any?>? = null
    var capturedRefD: Ref.ObjectRef<Any?>? = null

    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

        val result = resumeResult.raw()
        this.result = result
        // Sets the sign bit and keeps the low bits, e.g. label 2 becomes 0x80000002.
        this.label = this.label or Int.MIN_VALUE
        return owner.handle(
            null, null, null, null, this,
        )
    }
}
