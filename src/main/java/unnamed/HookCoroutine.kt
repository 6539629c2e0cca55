/*
 * Performs one link, rename or symlink hook as a suspendable state machine driven through create,
 * invoke and invokeSuspend. invoke builds a fresh instance and starts it with a Unit result. The
 * first invokeSuspend call hands the job to WimLibIO.retryIo with the instance itself as the
 * continuation. If retryIo suspends, the later resume re-enters invokeSuspend, and the invoked
 * flag routes it to the branch that reads the resumed value as the final Int. Exceptions are
 * logged, passed to WimLibIO.reportError and turned into -1.
 */
package unnamed

import android.util.Log
import com.torbera.filesystems.windows.WimLibIO
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope

// Runs a WimLib hook operation: mode 0 = link, 1 = rename, anything else = symlink.
class HookCoroutine(
    val from: String,
    val to: String,
    completion: Continuation<Any?>?,
    val mode: Byte,
) : SuspendLambdaBase(
    2,
    completion
), Function2<CoroutineScope?, Continuation<Any?>, Any?> {
    /**
     * Set just before retryIo runs, so a resume after suspension reads the resumed value instead
     * of starting the operation again.
     */
    var invoked = false

    /** WimLibIO's hook form: op 0 link, 1 rename, 2 symlink, before a continuation is given. */
    constructor(from: String, to: String, op: Int) : this(from, to, null, op.toByte())

    /**
     * Builds a new instance with the same from and to, bound to completion; modes 0 and 1 are kept
     * and any other byte becomes 2, so mode 7 yields a symlink instance with mode 2.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Any> =
        when (mode) {
            0.toByte() -> HookCoroutine(from, to, completion as Continuation<Any?>?, 0)
            1.toByte() -> HookCoroutine(from, to, completion as Continuation<Any?>?, 1)
            else -> HookCoroutine(from, to, completion as Continuation<Any?>?, 2)
        }

    /**
     * Each call starts a new instance with invoked false and returns its Int result, -1 or
     * COROUTINE_SUSPENDED.
     */
    override fun invoke(
        p1: CoroutineScope?,
        p2: Continuation<Any?>,
    ): Any? = when (mode) {
        0.toByte() -> (create(p1, p2) as HookCoroutine).invokeSuspend(Result.success(Unit))
        1.toByte() -> (create(p1, p2) as HookCoroutine).invokeSuspend(Result.success(Unit))
        else -> (create(p1, p2) as HookCoroutine).invokeSuspend(Result.success(Unit))
    }

    /**
     * Modes 0 and 1 return from inside their when branches; every other mode falls through to the
     * symlink code below.
     */
    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

        val value = resumeResult.raw()
        var result = value
        val suspended = COROUTINE_SUSPENDED
        when (mode) {
            0.toByte() -> {
                if(!invoked) {
                    // Sits outside the try, so anything it throws escapes this method instead of
                    // being logged and turned into -1.
                    CommonUtils4.throwIfFailed(result)
                    try {
                        val description = HookDescription(0, from, to)
                        invoked = true
                        // Passing this as the continuation means retryIo resumes this same object;
                        // any other return value is cast to Number and converted with toInt.
                        result = WimLibIO.retryIo(WimLibHookLambda(from, to, null, 0), description, this)
                        // Returned unchanged so the caller also suspends; the real value arrives
                        // later through the invoked branch.
                        if(result === suspended) return suspended
                        return (result as Number).toInt()
                    } catch (e: Throwable) {
                        Log.e(
                            "WimLibIO",
                            "hookLink EXCEPTION from $from to $to",
                            e,
                        )
                        WimLibIO.reportError(e)
                    }
                } else if(invoked) {
                    try {
                        // Here the check is inside the try, so anything it throws is logged,
                        // reported and ends in -1.
                        CommonUtils4.throwIfFailed(result)
                        return (result as Number).toInt()
                    } catch (e: Throwable) {
                        Log.e(
                            "WimLibIO",
                            "hookLink EXCEPTION from $from to $to",
                            e,
                        )
                        WimLibIO.reportError(e)
                    }
                } else {
                    ErrorLog.reportIllegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // Reached only after a caught exception.
                return -1
            }
            1.toByte() -> {
                if(!invoked) {
                    CommonUtils4.throwIfFailed(result)
                    try {
                        val description = HookDescription(1, from, to)
                        invoked = true
                        result = WimLibIO.retryIo(WimLibHookLambda(from, to, null, 1), description, this)
                        if(result === suspended) return suspended
                        return (result as Number).toInt()
                    } catch (e: Throwable) {
                        Log.e(
                            "WimLibIO",
                            "hookRename failed from $from to $to",
                            e,
                        )
                        WimLibIO.reportError(e)
                    }
                } else if(invoked) {
                    try {
                        CommonUtils4.throwIfFailed(result)
                        return (result as Number).toInt()
                    } catch (e: Throwable) {
                        Log.e(
                            "WimLibIO",
                            "hookRename failed from $from to $to",
                            e,
                        )
                        WimLibIO.reportError(e)
                    }
                } else {
                    ErrorLog.reportIllegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                return -1
            }
        }
        // Symlink path, taken for any mode other than 0 or 1.
        if(!invoked) {
            CommonUtils4.throwIfFailed(result)
            try {
                val description = HookDescription(2, from, to)
                invoked = true
                // Unlike link and rename, the lambda receives to before from, while the
                // description keeps from before to.
                result = WimLibIO.retryIo(WimLibHookLambda(to, from, null, 2), description, this)
                if(result === suspended) return suspended
                return (result as Number).toInt()
            } catch (e: Throwable) {
                Log.e(
                    "WimLibIO",
                    "hookSymlink EXCEPTION from $from to $to",
                    e,
                )
                WimLibIO.reportError(e)
            }
        } else if(invoked) {
            try {
                CommonUtils4.throwIfFailed(result)
                return (result as Number).toInt()
            } catch (e: Throwable) {
                Log.e(
                    "WimLibIO",
                    "hookSymlink EXCEPTION from $from to $to",
                    e,
                )
                WimLibIO.reportError(e)
            }
        } else {
            ErrorLog.reportIllegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        return -1
    }
}
