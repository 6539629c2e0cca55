/*
 * Wraps a suspending block as a two-argument coroutine lambda that runs the block at most once per
 * instance. invoke builds a fresh copy through create, bound to the caller's continuation, and
 * starts it. invokeSuspend calls the block with that copy as its continuation and returns
 * COROUTINE_SUSPENDED when the block suspends, or Unit when it finishes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope

internal class InvokeSuspendLambda(
    private val block: ((Continuation<Unit>) -> Any?)?,
    continuation: Continuation<Any?>?,
    private val variant: Byte,
) : SuspendLambdaBase(2, continuation), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    private var started: Boolean = false

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        InvokeSuspendLambda(block, completion as Continuation<Any?>, variant)

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        (create(scope, continuation) as InvokeSuspendLambda).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(o: Result<Any?>): Any? {
        val f = block
        val r = Unit
        val s = COROUTINE_SUSPENDED
        // A second entry means the block suspended earlier and is now being resumed, so any
        // failure it delivered is rethrown and the block is not called again.
        if (started) {
            CommonUtils4.throwIfFailed(o)
            return r
        }
        CommonUtils4.throwIfFailed(o)
        // Variants 0, 1 and 7 always expect a block; the others skip a missing one.
        if (f == null && variant.toInt() != 0 && variant.toInt() != 1 && variant.toInt() != 7) return r
        started = true
        return if (f!!.invoke(this) === s) s else r
    }
}
