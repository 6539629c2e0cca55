/*
 * Runs one of four small suspend blocks, chosen by switchingField, on the two values captured in
 * first and second. invoke asks create for a fresh copy, then starts it with a successful Unit
 * result. On the first entry, each branch does its synchronous work, sets invoked and hands this
 * object as the continuation to either withContext or UsbDeviceManager.refreshDevices. When that
 * call suspends and later resumes, invoked is already true, so the branch only rethrows a failed
 * result and returns Unit.
 */
package unnamed

import com.torbera.filesystems.fs.fat.Fat
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers

/**
 * Several small suspend blocks that share one class; [switchingField] selects the block
 * and [first] / [second] hold the values it captured.
 */
class ActionSuspendLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    continuation: Continuation<*>?,
    @JvmField val switchingField: Byte
) : SuspendLambdaBase(1, continuation), Function1<Any?, Any?> {
    /**
     * False until the branch has started its suspending call; after a resume, true means the
     * synchronous work is already done.
     */
    @JvmField
    var invoked: Boolean = false

    /**
     * Builds a new instance with the same captured values and selector, casting them to the types
     * each branch needs; any selector other than 0, 1 or 2 is treated as branch 3.
     */
    override fun create(completion: Continuation<*>): Continuation<*> {
        return when (switchingField.toInt()) {
            0 -> ActionSuspendLambda(first as PartitionManagerFragment, second as PartitionStyle, completion, 0)
            1 -> ActionSuspendLambda(first as Ref.BooleanRef, second as DefragmentOwner, completion, 1)
            2 -> ActionSuspendLambda(first as DefragmentOwner, second as GameEntry2, completion, 2)
            else -> ActionSuspendLambda(first as LongCounter, second as DeviceReportSession, completion, 3)
        }
    }

    /**
     * Each invoke runs a fresh instance, so the branch always starts on the path where invoked is
     * false.
     */
    override fun invoke(p1: Any?): Any? {
        return (create(p1 as Continuation<*>) as ActionSuspendLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

        val result = resumeResult.raw()
        when (switchingField.toInt()) {
            0 -> {
                val suspended = CoroutinesCancellable.COROUTINE_SUSPENDED
                // Resumed after withContext suspended: the only remaining work is to surface a
                // failure carried in the result.
                if (invoked) {
                    CommonUtils4.throwIfFailed(result)
                } else {
                    CommonUtils4.throwIfFailed(result)
                    val task = CoroutineTask(first as PartitionManagerFragment, second as PartitionStyle, null, 4)
                    // Set before the call so that, if it suspends, the resume goes through the
                    // invoked path instead of starting the task again.
                    invoked = true
                    // When withContext finishes without suspending, control falls through and the
                    // block returns Unit directly.
                    if (Coroutines.withContext(Dispatchers.Main, task, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            1 -> {
                val suspended = CoroutinesCancellable.COROUTINE_SUSPENDED
                if (invoked) {
                    CommonUtils4.throwIfFailed(result)
                } else {
                    CommonUtils4.throwIfFailed(result)
                    try {
                        // Any throwable from the native cancel call goes to throwUnchecked, and
                        // the BooleanRef is then left untouched.
                        Fat.fatNativeCancelDefrag()
                    } catch (e: Throwable) {
                        TypedDispatcher2.throwUnchecked()
                        return null
                    }
                    (first as Ref.BooleanRef).element = true
                    val task = DefragmentUiTask(second as DefragmentOwner, null, 3)
                    invoked = true
                    if (Coroutines.withContext(Dispatchers.Main, task, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            2 -> {
                val suspended = CoroutinesCancellable.COROUTINE_SUSPENDED
                if (invoked) {
                    CommonUtils4.throwIfFailed(result)
                } else {
                    CommonUtils4.throwIfFailed(result)
                    val task = SharedUtils3Task(first as DefragmentOwner, second as GameEntry2, null)
                    invoked = true
                    // Unlike branches 0 and 1, this task is run on Dispatchers.IO rather than
                    // Main.
                    if (Coroutines.withContext(Dispatchers.IO, task, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            else -> {
                val suspended = CoroutinesCancellable.COROUTINE_SUSPENDED
                if (invoked) {
                    CommonUtils4.throwIfFailed(result)
                } else {
                    CommonUtils4.throwIfFailed(result)
                    val counter = first as LongCounter
                    // Lowers the counter by 131072 without going below zero; for example, 200000
                    // becomes 68928, and 100000 becomes 0.
                    counter.value = Math.max(0L, counter.value - 131072L)
                    (second as DeviceReportSession).retryCount++
                    invoked = true
                    // Here the continuation goes straight to refreshDevices instead of through
                    // withContext; the suspend check works the same way.
                    if (UsbDeviceManager.refreshDevices(this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
        }
    }
}
