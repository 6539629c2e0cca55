/*
 * A suspending lambda that waits for the number of milliseconds given as its first argument. The
 * invoke method converts that argument to Long, create stores it in a fresh instance, and
 * invokeSuspend calls delayFor once. The started flag makes the resume after the delay just
 * rethrow a failure or return Unit.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function2

class DelayLambda(
    arity: Int,
    completion: Continuation<Any?>?
) : ArityLambda2(arity, completion), Function2<Any?, Any?, Any?> {
    var millis: Long = 0L
    var started: Boolean = false

    override fun create(value: Any?, completion: Continuation<*>): Continuation<*> {
        val lambda = DelayLambda(2, completion as Continuation<Any?>)
        // Any Number is accepted and truncated by toLong. For example, 1.9 becomes 1 ms.
        lambda.millis = (value as Number).toLong()
        return lambda
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val cont = p2 as Continuation<*>
        return (create((p1 as Number).toLong(), cont) as DelayLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

        val result = resumeResult.raw()
        if (started) {
            CommonUtils4.throwIfFailed(result)
        } else {
            CommonUtils4.throwIfFailed(result)
            started = true
            val delayed = delayFor(millis, this)
            val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
            // The marker is returned so the caller suspends. If the delay completes without
            // suspending, execution falls through to Unit.
            if (delayed == suspended) return suspended
        }
        return Unit
    }
}
