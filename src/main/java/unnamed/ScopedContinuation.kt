/*
 * A coroutine base marked as scoped that hands its result back to its single completion
 * continuation.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

open class ScopedContinuation(context: CoroutineContext, val completion: Continuation<Any?>) : CoroutineBase(context, true), CoroutineStackFrame {

    /**
     * Links stack traces to completion when completion is itself a stack frame.
     */
    final override val callerFrame: CoroutineStackFrame?
        get() = completion as? CoroutineStackFrame

    override fun getStackTraceElement(): StackTraceElement? = null

    final override fun isScopedCoroutine(): Boolean = true

    open fun afterCancel() {
    }

    /**
     * Resumes the intercepted form of completion cancellably with the unwrapped result;
     * afterResume instead resumes completion directly.
     */
    override fun resumeCancellableWith(result: Any?) {
        val continuation = CoroutineIntrinsics.intercepted(completion)
        Coroutines.resumeCancellableWith(unwrap(result), continuation)
    }

    override fun afterResume(result: Any?) {
        completion.resumeWith(unwrap(result))
    }
}
