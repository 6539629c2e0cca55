/*
 * Bridges a suspending caller with a resume that may arrive before or after the caller decides to
 * suspend. The result field leaves UNDECIDED once, either to a stored value when resumeWith wins
 * or to COROUTINE_SUSPENDED when awaitResult wins. In the second case a later resumeWith sets
 * RESUMED and forwards to delegate. All changes go through compare-and-set on RESULT_UPDATER.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

class SafeContinuation(
    @Volatile private var result: Any?,
    val delegate: Continuation<Any?>,
) : Continuation<Any?>, CoroutineStackFrame {
    /**
     * Returning COROUTINE_SUSPENDED tells the caller to suspend until delegate is resumed. Any
     * other return is the finished value, and a stored failure is rethrown here instead.
     */
    public fun awaitResult(): Any? {
        val current = result
        if (current === CoroutineSingletons.UNDECIDED) {
            if (RESULT_UPDATER.compareAndSet(this, CoroutineSingletons.UNDECIDED, CoroutineSingletons.COROUTINE_SUSPENDED)) {
                return CoroutineSingletons.COROUTINE_SUSPENDED
            }
            // Losing the compare-and-set means resumeWith stored a value in between, so that value
            // is read back and handled like the direct case below.
            val raced = result
            return when {
                raced === CoroutineSingletons.RESUMED -> CoroutineSingletons.COROUTINE_SUSPENDED
                raced is FailureResult -> throw raced.exception
                else -> raced
            }
        }
        return when {
            current === CoroutineSingletons.RESUMED -> CoroutineSingletons.COROUTINE_SUSPENDED
            current is FailureResult -> throw current.exception
            else -> current
        }
    }

    override val callerFrame: CoroutineStackFrame?
        get() = delegate as? CoroutineStackFrame

    override fun getStackTraceElement(): StackTraceElement? = null

    override val context: CoroutineContext
        get() = delegate.context

    override fun resumeWith(result: Result<Any?>) {
        // The field keeps the plain value, or a FailureResult that awaitResult rethrows
        val raw: Any? = result.fold({ it }, { FailureResult(it) })
        while (true) {
            val current = this.result
            if (current === CoroutineSingletons.UNDECIDED) {
                if (RESULT_UPDATER.compareAndSet(this, CoroutineSingletons.UNDECIDED, raw)) return
                continue
            }
            // A stored value or RESUMED means a second resume, so the loop exits to the log line
            // without delivering it.
            if (current !== CoroutineSingletons.COROUTINE_SUSPENDED) break
            if (!RESULT_UPDATER.compareAndSet(
                    this,
                    CoroutineSingletons.COROUTINE_SUSPENDED,
                    CoroutineSingletons.RESUMED
                )
            ) continue
            // Reached only after winning the switch to RESUMED, so delegate is resumed at most
            // once even when two threads call resumeWith together.
            delegate.resumeWith(result)
            return
        }
        ErrorLog.error("Already resumed")
    }

    override fun toString(): String = "SafeContinuation for $delegate"

    companion object {
        val RESULT_UPDATER: AtomicReferenceFieldUpdater<SafeContinuation, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(SafeContinuation::class.java, Any::class.java, "result")
    }
}
