/*
 * Stores the value the coroutine was resumed with, sets the top bit of label while keeping its
 * lower bits, then calls BlockInflater.awaitStarted again with itself as the continuation.
 */
package unnamed

import androidx.lifecycle.Lifecycle

import kotlin.jvm.internal.Ref

class LifecycleContinuation(completion: kotlin.coroutines.Continuation<kotlin.Any?>?) :
    Continuation2(completion) {
    var result: Any? = null

    var label: Int = 0

    var ref: Ref.ObjectRef<*>? = null

    var lifecycle: Lifecycle? = null

    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

        val result = resumeResult.raw()
        this.result = result

        this.label = this.label or Int.MIN_VALUE

        return BlockInflater.awaitStarted(
            null, this as kotlin.coroutines.Continuation<Unit>
        )
    }
}
