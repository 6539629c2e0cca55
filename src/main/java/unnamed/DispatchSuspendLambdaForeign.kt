package unnamed

import com.torbera.commons.MyApplication
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.Dispatchers

// Cases of DispatchSuspendLambda moved out verbatim: mode 1 (kotlinx's standalone coroutine) and the
// app modes 0, 2, 3, 4, 6 and the WipeFragment default, which nothing in the first commit creates and
// which call suspend functions in Java's continuation-passing form. Stays out of the build.
private class DispatchSuspendLambdaForeign(val payload: Any?, val mode: Byte, var resumed: Boolean) {
    fun invokeSuspend(result: Result<Any?>, coroutine_SUSPENDED: Any): Any? {
        // resumed is set before every suspending call, so a resume lands here and only rethrows a
        // failed result.
        if (resumed) {
            if (!resumed) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            result.getOrThrow()
        } else {
            result.getOrThrow()
            when (mode) {
                0.toByte() -> {
                    val counter = this.payload as Counter
                    // Subtracts 131072 and clamps at zero. For example, 200000 becomes 68928 and
                    // 100000 becomes 0.
                    counter.value = Math.max(0L, counter.value - 131072L)
                    @Suppress("UNUSED_VARIABLE")
                    val instance = Companion.INSTANCE
                    resumed = true
                    if (Companion.refreshDevices(this) === coroutine_SUSPENDED) {
                        return coroutine_SUSPENDED
                    }
                }

                1.toByte() -> {
                    val erasureDialogCoroutine: SuspendTask = this.payload as ExceptionHandlingScope
                    resumed = true
                    if (erasureDialogCoroutine.execute(this) === coroutine_SUSPENDED) {
                        return coroutine_SUSPENDED
                    }
                }

                2.toByte() -> {
                    val atomicBoolean = this.payload as AtomicBoolean
                    val checkPermission = DispatchingFunction0(atomicBoolean, 10.toByte())
                    resumed = true
                    if (CancellationCheck.waitWhile(checkPermission, this) === coroutine_SUSPENDED) {
                        return coroutine_SUSPENDED
                    }
                }

                3.toByte() -> {
                    val deviceTask = this.payload as DeviceTask
                    resumed = true
                    if (deviceTask.perform(this) === coroutine_SUSPENDED) {
                        return coroutine_SUSPENDED
                    }
                }

                4.toByte() -> {
                    val activityController = this.payload as ActivityController
                    resumed = true
                    @Suppress("UNUSED_VARIABLE")
                    val entries = ActivityController.ENTRIES
                    if (activityController.load(this) === coroutine_SUSPENDED) return coroutine_SUSPENDED
                }

                6.toByte() -> {
                    @Suppress("UNUSED_VARIABLE")
                    val defaultDispatcher = DispatcherDefaults.DEFAULT
                    resumed = true
                    if (Coroutines.withContext(Dispatchers.Main, ErasureDialogCoroutine(2, null, 8.toByte()),
                            this
                        ) === coroutine_SUSPENDED
                    ) {
                        return coroutine_SUSPENDED
                    }
                }
                else -> {
                    @Suppress("UNUSED_VARIABLE")
                    val defaultDispatcher = DispatcherDefaults.DEFAULT
                    resumed = true
                    if (Coroutines.withContext(Dispatchers.Main,
                            ResultBlock(this.payload as WipeFragment?, null, 2.toByte()), this) === coroutine_SUSPENDED) {
                        return coroutine_SUSPENDED
                    }
                }
            }
        }
        // Reached once the mode 6 block on the main dispatcher has finished, whether directly or
        // after a resume.
        if (mode == 6.toByte()) {
            (this.payload as `as`).M(false)
        }
        return Unit
    }
}
