/*
 * Adapts a suspending block that takes a Boolean so it can run as a two-argument coroutine lambda,
 * with the variant byte choosing the Boolean passed in. The invoke method builds a fresh instance
 * through create and runs it. After that, the resumed flag makes any later resume only rethrow a
 * failure and return Unit.
 */
package unnamed

import kotlin.coroutines.Continuation

import kotlinx.coroutines.CoroutineScope

class BoolInvokeLambda(
    val block: Function2<Boolean, Continuation<*>, Any?>?,
    completion: Continuation<Any?>?,
    val variant: Byte
) : ArityLambda2(2, completion), Function2<Any?, Any?, Any?> {
    var resumed: Boolean = false

    /**
     * Any variant outside 0..4 is normalized to 5.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        BoolInvokeLambda(block, completion as Continuation<Any?>, if (variant in 0..4) variant else 5.toByte())

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as CoroutineScope
        @Suppress("UNCHECKED_CAST")
        val cont = p2 as Continuation<*>
        return (create(scope, cont) as BoolInvokeLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

        val result = resumeResult.raw()
        var outcome: Any? = Unit
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        if (resumed) {
            CommonUtils4.throwIfFailed(result)
            return outcome
        }
        CommonUtils4.throwIfFailed(result)
        /* only the fallback variant tolerates a missing block */
        if (variant !in 0..4 && block == null) {
            return outcome
        }
        // Variants 0, 1 and 4 pass true, while variants 2, 3 and 5 pass false.
        val flag = variant.toInt() in setOf(0, 1, 4)
        resumed = true
        // Only the suspension marker is passed on. Any other return value of the block is dropped
        // in favor of Unit.
        if (block!!.invoke(flag, this) == suspended) outcome = suspended
        return outcome
    }
}
