/*
 * Wraps a continuation so it runs under the given context and forwards every result to the
 * delegate. The delegate also serves as the caller frame when the stack is walked.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

class ContinuationWrapper2(
    override val context: CoroutineContext,
    private val delegate: Continuation<Any?>,
) : Continuation<Any?>, CoroutineStackFrame {
    override fun resumeWith(result: Result<Any?>) {
        delegate.resumeWith(result)
    }

    override val callerFrame: CoroutineStackFrame?
        get() = delegate as? CoroutineStackFrame

    override fun getStackTraceElement(): StackTraceElement? = null
}
