/*
 * Runs one of several short coroutine bodies selected by action. These call UsbDeviceManager
 * suspend functions, run a MaintenanceTask through Coroutines.withContext, process the current
 * device, show or close the progress dialog, report a USB test failure, publish a Boolean to
 * stateFlag, or hand failed or canceled PickResults to DialogHelper callbacks. Both branches of
 * invoke go through create, which builds a fresh instance with the same action and then starts it
 * with a success Unit. Most bodies follow the same two-step shape: on first entry they set started
 * and make one suspending call, returning the suspended marker if that call suspends; on
 * resumption they pass the result to tg.C and finish.
 */
package unnamed

import android.util.Log
import androidx.fragment.app.FragmentManager
import com.torbera.commons.MyMainActivity
import com.torbera.commons.R
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body for USB and picker actions; [action] selects the block that runs.
 * [started] marks that the block has already suspended once; for action 5 it holds
 * the value published to [UsbDeviceManager.stateFlag].
 */
class UsbActionCoroutine : SuspendLambdaBase, Function2<CoroutineScope, Continuation<Any?>, Any?> {
    /**
     * Fixed at construction. Value 5 comes only from the state constructor and every other value
     * from the three-argument one. create maps any value it does not list to 13, and invokeSuspend
     * sends any unlisted value to the body used for 13.
     */
    val action: Byte
    /**
     * Step flag: false means the suspending call has not been made yet, and true means this
     * invocation is a resumption. For action 5 it is never changed and carries the Boolean to
     * publish.
     */
    var started: Boolean = false

    /**
     * Always builds action 5. The state is copied by create and written to stateFlag when the body
     * runs.
     */
    constructor(
        state: Boolean,
        completion: Continuation<Any?>?
    ) : super(2, completion) {
        action = 5
        started = state
    }

    /**
     * arity goes straight to the base class; create passes 2 in every case.
     */
    constructor(
        arity: Int,
        completion: Continuation<Any?>?,
        action: Byte
    ) : super(arity, completion) {
        this.action = action
    }

    override operator fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? {
        // For action 5 the result of invokeSuspend is discarded and Unit is returned. Every other
        // action returns that result directly, which can be the suspended marker.
        return when (action.toInt()) {
            5 -> {
                (create(p1, p2) as UsbActionCoroutine).invokeSuspend(Result.success(Unit))
                Unit
            }
            else -> (create(p1, p2) as UsbActionCoroutine).invokeSuspend(Result.success(Unit))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit?> {
        // The create argument, the scope from invoke, is ignored. Only action is copied, plus
        // started for action 5, so every other action starts its copy with started false.
        return when (action.toInt()) {
            0 -> UsbActionCoroutine(2, completion as Continuation<Any?>, 0)
            1 -> UsbActionCoroutine(2, completion as Continuation<Any?>, 1)
            2 -> UsbActionCoroutine(2, completion as Continuation<Any?>, 2)
            3 -> UsbActionCoroutine(2, completion as Continuation<Any?>, 3)
            4 -> UsbActionCoroutine(2, completion as Continuation<Any?>, 4)
            5 -> UsbActionCoroutine(started, completion as Continuation<Any?>)
            6 -> UsbActionCoroutine(2, completion as Continuation<Any?>, 6)
            7 -> UsbActionCoroutine(2, completion as Continuation<Any?>, 7)
            8 -> UsbActionCoroutine(2, completion as Continuation<Any?>, 8)
            9 -> UsbActionCoroutine(2, completion as Continuation<Any?>, 9)
            10 -> UsbActionCoroutine(2, completion as Continuation<Any?>, 10)
            11 -> UsbActionCoroutine(2, completion as Continuation<Any?>, 11)
            12 -> UsbActionCoroutine(2, completion as Continuation<Any?>, 12)
            else -> UsbActionCoroutine(2, completion as Continuation<Any?>, 13)
        }
    }

    public override fun invokeSuspend(resumeResult: Result<Any?>): Any? {
        // On the first entry from invoke this is Unit; on a resumption it is the value the
        // suspending call resumed with.
        val result = resumeResult.raw()
        var outcome = result
        var suspendedMarker: Any
        when (action.toInt()) {
            // Action 0 makes one call to syncReadingState. Its completed value is dropped and Unit
            // is returned.
            0 -> {
                suspendedMarker = dw.COROUTINE_SUSPENDED
                when (started) {
                    false -> {
                        tg.C(outcome)
                        // started is set before the call. If the call suspends, the resumption
                        // takes the true branch instead of calling syncReadingState a second time.
                        started = true
                        outcome = UsbDeviceManager.syncReadingState(this)
                        // Returning the marker tells the caller this body is suspended; this
                        // continuation is resumed later with the call's result.
                        if (outcome === suspendedMarker) {
                            return suspendedMarker
                        }
                    }
                    true -> tg.C(outcome)
                    else -> {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            // Actions 1 and 2 run the same body: a MaintenanceTask(true, null) passed to
            // Coroutines.withContext together with v10.c and this continuation.
            1 -> {
                suspendedMarker = dw.COROUTINE_SUSPENDED
                when (started) {
                    false -> {
                        tg.C(outcome)
                        started = true
                        outcome = Coroutines.withContext(
                            v10.c,
                            MaintenanceTask(true, null),
                            this
                        )
                        if (outcome === suspendedMarker) {
                            return suspendedMarker
                        }
                    }
                    true -> tg.C(outcome)
                    else -> {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            2 -> {
                suspendedMarker = dw.COROUTINE_SUSPENDED
                when (started) {
                    false -> {
                        tg.C(outcome)
                        started = true
                        outcome = Coroutines.withContext(
                            v10.c,
                            MaintenanceTask(true, null),
                            this
                        )
                        if (outcome === suspendedMarker) {
                            return suspendedMarker
                        }
                    }
                    true -> tg.C(outcome)
                    else -> {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            3 -> {
                suspendedMarker = dw.COROUTINE_SUSPENDED
                when (started) {
                    false -> {
                        tg.C(outcome)
                        // If currentDevice holds null, the body returns null at once with started
                        // still false, so process is never called.
                        val holder: DeviceHolder =
                            UsbDeviceManager.currentDevice.get() as DeviceHolder? ?: return null
                        started = true
                        // process receives this continuation, so if it suspends, the resumption
                        // arrives in the true branch below.
                        outcome = holder.process(this)
                        if (outcome === suspendedMarker) {
                            return suspendedMarker
                        }
                    }
                    true -> tg.C(outcome)
                    else -> {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            4 -> {
                suspendedMarker = dw.COROUTINE_SUSPENDED
                when (started) {
                    false -> {
                        tg.C(outcome)
                        started = true
                        // Action 4 first completes updateReadState(false, ...) and then always
                        // reports a failure.
                        outcome = UsbDeviceManager.updateReadState(false, this)
                        if (outcome === suspendedMarker) {
                            return suspendedMarker
                        }
                    }
                    true -> tg.C(outcome)
                    else -> {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Reached both when updateReadState finishes at once and after it resumes, so the
                // report is sent once per run. If the resource read "USB test failed", the message
                // would be "USB test failed Err (0)".
                val errorMsg: String =
                    DialogHelper.getString2(R.string.common_test_usb_fail_msg) + " Err (0)"
                // handleMessage receives the IOException only after it has passed through
                // UsbDeviceManager.wrapError.
                UsbDeviceManager.handleMessage(
                    UsbDeviceManager.wrapError(
                        IOException(
                            errorMsg
                        )
                    )
                )
                return Unit
            }
            5 -> {
                // Action 5 never suspends: it writes the Boolean captured at construction to
                // stateFlag.value and finishes.
                tg.C(outcome)
                UsbDeviceManager.stateFlag.value = started
                return Unit
            }
            6 -> {
                suspendedMarker = dw.COROUTINE_SUSPENDED
                // On first entry the result is checked outside the try, so a throw there
                // propagates. On resumption it is checked inside the try, where a throw is logged
                // instead.
                if (!started) {
                    tg.C(outcome)
                }
                try {
                    if (started) {
                        tg.C(outcome)
                    } else {
                        // The dialog text is updated even when the activity check below fails. In
                        // that case nothing is shown, started stays false and Unit is returned.
                        val dialog = UsbDeviceManager.progressDialog().get() as ProgressDialogFragment
                        dialog.update(
                            DialogHelper.getString2(R.string.common_please_wait),
                            DialogHelper.getString2(R.string.common_ejecting_usb_device_please_wait)
                        )
                        val activity = MyMainActivity.instance
                        // Display is attempted only with a non-null activity that is neither
                        // finishing nor destroyed.
                        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                            val shownDialog = UsbDeviceManager.progressDialog().get() as ProgressDialogFragment
                            val fragmentManager: FragmentManager = activity.supportFragmentManager
                            started = true
                            // display receives this continuation and may suspend; the resumption
                            // goes through the started branch inside the try.
                            if (shownDialog.display(fragmentManager, null, this) === suspendedMarker) {
                                return suspendedMarker
                            }
                        }
                    }
                    return Unit
                } catch (e: Throwable) {
                    // Any Throwable from updating or showing the dialog, or from the resumed-path
                    // check, is logged under UsbDeviceManager.TAG and not rethrown. The body
                    // returns the value Log.e produces.
                    return Log.e(UsbDeviceManager.TAG, "Error showing progress dialog", e)
                }
            }
            7 -> {
                suspendedMarker = dw.COROUTINE_SUSPENDED
                when (started) {
                    false -> {
                        tg.C(outcome)
                        // Action 7 closes the same progressDialog() instance that action 6 updates
                        // and shows. close may suspend.
                        val dialog = UsbDeviceManager.progressDialog().get() as ProgressDialogFragment
                        started = true
                        outcome = dialog.close(this)
                        if (outcome === suspendedMarker) {
                            return suspendedMarker
                        }
                    }
                    true -> tg.C(outcome)
                    else -> {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            8 -> {
                suspendedMarker = dw.COROUTINE_SUSPENDED
                when (started) {
                    false -> {
                        tg.C(outcome)
                        // Actions 8 to 10 report to DialogHelper.cond and actions 11 to 13 report
                        // to DialogHelper.callback. A null callback means nothing is sent, started
                        // stays false and Unit is returned.
                        val callback = DialogHelper.cond
                        if (callback != null) {
                            // Action 8 reports FAILED with the inaccessible-directory message.
                            // Action 9 differs only in its message text.
                            val pickResult = PickResult(
                                PickStatus.FAILED,
                                message = "Directory not accessible or doesn't exist"
                            )
                            started = true
                            outcome = callback.invoke(pickResult, this)
                            if (outcome === suspendedMarker) {
                                return suspendedMarker
                            }
                        }
                    }
                    true -> tg.C(outcome)
                    else -> {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            9 -> {
                suspendedMarker = dw.COROUTINE_SUSPENDED
                when (started) {
                    false -> {
                        tg.C(outcome)
                        val callback = DialogHelper.cond
                        if (callback != null) {
                            val pickResult = PickResult(
                                PickStatus.FAILED,
                                message = "No directory selected or data is null"
                            )
                            started = true
                            outcome = callback.invoke(pickResult, this)
                            if (outcome === suspendedMarker) {
                                return suspendedMarker
                            }
                        }
                    }
                    true -> tg.C(outcome)
                    else -> {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            10 -> {
                suspendedMarker = dw.COROUTINE_SUSPENDED
                when (started) {
                    false -> {
                        tg.C(outcome)
                        val callback = DialogHelper.cond
                        if (callback != null) {
                            // Action 10 builds PickResult with only a status, so message takes
                            // PickResult's default. It sends CANCELED to the directory callback.
                            val pickResult = PickResult(PickStatus.CANCELED)
                            started = true
                            outcome = callback.invoke(pickResult, this)
                            if (outcome === suspendedMarker) {
                                return suspendedMarker
                            }
                        }
                    }
                    true -> tg.C(outcome)
                    else -> {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            11 -> {
                suspendedMarker = dw.COROUTINE_SUSPENDED
                when (started) {
                    false -> {
                        tg.C(outcome)
                        val callback = DialogHelper.callback
                        if (callback != null) {
                            // Actions 11 and 12 mirror 8 and 9 for file picks, using
                            // DialogHelper.callback instead of cond.
                            val pickResult = PickResult(
                                PickStatus.FAILED,
                                message = "No file selected"
                            )
                            started = true
                            outcome = callback.invoke(pickResult, this)
                            if (outcome === suspendedMarker) {
                                return suspendedMarker
                            }
                        }
                    }
                    true -> tg.C(outcome)
                    else -> {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            12 -> {
                suspendedMarker = dw.COROUTINE_SUSPENDED
                when (started) {
                    false -> {
                        tg.C(outcome)
                        val callback = DialogHelper.callback
                        if (callback != null) {
                            val pickResult = PickResult(
                                PickStatus.FAILED,
                                message = "No file selected or data is null"
                            )
                            // As in the other branches, started is set before the callback so that
                            // a suspended callback is not invoked a second time on resumption.
                            started = true
                            outcome = callback.invoke(pickResult, this)
                            if (outcome === suspendedMarker) {
                                return suspendedMarker
                            }
                        }
                    }
                    true -> tg.C(outcome)
                    else -> {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            else -> {
                // Any action not matched above, including the 13 that create produces for unlisted
                // values, sends CANCELED to DialogHelper.callback.
                suspendedMarker = dw.COROUTINE_SUSPENDED
                when (started) {
                    false -> {
                        tg.C(outcome)
                        val callback = DialogHelper.callback
                        if (callback != null) {
                            val pickResult = PickResult(PickStatus.CANCELED)
                            started = true
                            outcome = callback.invoke(pickResult, this)
                            if (outcome === suspendedMarker) {
                                return suspendedMarker
                            }
                        }
                    }
                    true -> tg.C(outcome)
                    else -> {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Unit is returned whether the callback completed at once, resumed later, or was
                // null and never called.
                return Unit
            }
        }
    }
}
