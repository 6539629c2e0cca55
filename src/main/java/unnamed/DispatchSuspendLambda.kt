/*
 * Runs a one-argument suspend lambda in which only mode 5 does work. It reads the app scope and
 * launches a FlagCoroutine there with the resumed flag and the payload function, then returns
 * Unit. create copies the instance for a new completion, keeping the mode and, for mode 5, the
 * resumed flag and the payload. invoke always goes through create, so the instance that was called
 * is never the one that runs. Any other mode throws from invokeSuspend.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import com.torbera.commons.MyApplication
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class DispatchSuspendLambda(
    @JvmField val payload: Any?,
    continuation: Continuation<Any?>?,
    @JvmField val mode: Byte,
) : SuspendLambdaBase(1, continuation), Function1<Continuation<*>, Any?> {
    /**
     * Only read in mode 5, where it is passed on to the launched FlagCoroutine.
     */
    @JvmField
    var resumed: Boolean = false

    /**
     * Builds a mode-5 instance, which is the only mode invokeSuspend can run without throwing.
     */
    constructor(
        resumed: Boolean,
        payload: Function1<Continuation<Any?>, Any?>?,
        continuation: Continuation<Any?>?,
    ) : this(payload, continuation, 5.toByte()) {
        this.resumed = resumed
    }

    /**
     * The secondary constructor is needed for mode 5 so that resumed is copied, since the primary
     * one leaves it false.
     */
    override fun create(completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        return when (mode) {
            5.toByte() -> DispatchSuspendLambda(
                resumed, payload as Function1<Continuation<Any?>, Any?>?, continuation
            )
            else -> DispatchSuspendLambda(payload, continuation, mode)
        } as Continuation<Unit>
    }

    override fun invoke(p1: Continuation<*>): Any? {
        return when (mode) {
            // Mode 5 only starts its work and always reports Unit
            5.toByte() -> {
                (create(p1) as DispatchSuspendLambda).invokeSuspend(Result.success(Unit))
                Unit
            }
            else -> (create(p1) as DispatchSuspendLambda).invokeSuspend(Result.success(Unit))
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutine_SUSPENDED: Any = COROUTINE_SUSPENDED
        if (mode == 5.toByte()) {
            // A failure result passed in is rethrown here before anything is launched.
            result.getOrThrow()
            @Suppress("UNUSED_VARIABLE")
            val appReference = MyApplication.instanceRef
            val appScope = AppUtils.getAppScope()
            val luaScript = this.payload as Function1<Continuation<Any?>, Any?>?
            Coroutines.launch(
                appScope,
                null, null, FlagCoroutine(resumed, luaScript, null), 3
            )
            // Returns right after the launch call, so this lambda's result does not depend on the
            // launched work.
            return Unit
        }
        // The other modes (0-4, 6 and the WipeFragment default) are in DispatchSuspendLambdaForeign.kt:
        // nothing creates them, and they call suspend functions with explicit continuations.
        throw IllegalStateException("DispatchSuspendLambda mode $mode")
    }
}
