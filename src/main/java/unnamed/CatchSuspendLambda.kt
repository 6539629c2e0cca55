/*
 * Runs a three-argument suspend lambda that waits on its owner's result and, if that wait fails,
 * passes the failure and a scope built from the owner's state to block. Each invoke call builds a
 * fresh instance with owner set and starts it with a success value. label drives a small state
 * machine: 0 starts the wait, 1 handles the resumed wait, and 2 reads block's outcome. kind picks
 * how the scope is built. A null outcome ends with Unit, and a Throwable outcome is rethrown.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class CatchSuspendLambda(
    @JvmField val block: Function3<Any?, Throwable, Continuation<Any?>, Any?>,
    completion: Continuation<Any?>?,
    @JvmField val kind: Byte,
) : SuspendLambdaBase(3, completion), Function3<ScopeHandler, Any?, Continuation<Unit>, Any?> {
    /**
     * Resume point of the state machine; every value other than 0, 1 or 2 ends in the
     * IllegalStateException below.
     */
    @JvmField
    var label: Byte = 0

    @JvmField
    var owner: ScopeHandler? = null

    override fun invoke(p1: ScopeHandler, p2: Any?, p3: Continuation<Unit>): Any? {
        return when (kind) {
            // Both branches copy block and differ only in the kind byte, so any nonzero kind is
            // stored as 1.
            0.toByte() -> CatchSuspendLambda(block, p3 as Continuation<Any?>, 0.toByte()).apply {
                owner = p1
            }.invokeSuspend(Result.success(Unit))

            else -> CatchSuspendLambda(block, p3 as Continuation<Any?>, 1.toByte()).apply { owner = p1 }
                .invokeSuspend(Result.success(Unit))
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspend = COROUTINE_SUSPENDED
        val outcome: Any?
        if (label == 2.toByte()) {
            outcome = result.getOrThrow()
        } else {
            val resultListenerHelper: ScopeHandler?
            val cause: Throwable
            if (label == 0.toByte()) {
                result.getOrThrow()
                resultListenerHelper = owner
                try {
                    owner = resultListenerHelper
                    label = 1
                    // label is set to 1 before the call so that a later resume enters the label-1
                    // branch rather than starting over.
                    val obj = resultListenerHelper!!.awaitResult(this)
                    if (obj === suspend) return suspend
                    // If the wait finishes without suspending, block is never called.
                    return Unit
                } catch (th: Throwable) {
                    // A throw from awaitResult itself is routed to block the same way as a failed
                    // resume.
                    cause = th
                }
            } else if (label == 1.toByte()) {
                resultListenerHelper = owner
                try {
                    // A failure result rethrows here and is caught just below.
                    result.getOrThrow()
                    return Unit
                } catch (th: Throwable) {
                    cause = th
                }
            } else {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            // The failure is handed to the block together with a view of the collector
            val scope: Any? = if (kind == 0.toByte()) {
                (resultListenerHelper!!.state as ErrorCollector2).errorScope()
            } else {
                val wrapped = resultListenerHelper!!.state as WrappedCollector
                @Suppress("UNUSED_VARIABLE")
                val defaultWrapper = ScopeWrappers.DEFAULT
                ScopeWrapper(wrapped)
            }
            // Clearing owner and moving to label 2 before calling block means a resume after block
            // suspends only reads block's outcome.
            owner = null
            label = 2
            outcome = block.invoke(scope, cause, this)
            if (outcome === suspend) return suspend
        }
        // A non-null outcome that is not a Throwable fails this cast with ClassCastException.
        val error = outcome as Throwable?
        if (error != null) {
            throw error
        }
        return Unit
    }
}
