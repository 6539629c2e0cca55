/*
 * Carries IoUtil.awaitTimeout's result holder and flags across a suspension; on resume it stores
 * the raw result, sets the top bit of suspendFlags and calls awaitTimeout again with 0L, null and
 * itself.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

// Continuation state for IoUtil.awaitTimeout
class SuspendInvoker(continuation: Continuation<Any?>?) :
    Continuation2(continuation) {
    var suspendResult: Any? = null
    var resultHolder: Ref.ObjectRef<*>? = null
    var suspendFlags: Int = 0

    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

        val result = resumeResult.raw()
        suspendResult = result
        suspendFlags = suspendFlags or Int.MIN_VALUE
        return IoUtil.awaitTimeout(0L, null, this)
    }
}
