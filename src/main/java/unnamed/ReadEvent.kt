/*
 * Runs one of several suspendable actions, chosen by a one-byte code, on a single untyped target.
 * The actions are: passing the target to a stored picker callback, scanning or health-checking a
 * block device, checking reachability, handling a picked-file outcome, verifying or finalizing
 * purchases, waiting for connectivity, and polling a dialog. Each branch casts the target to the
 * type it expects, so a target paired with the wrong code throws ClassCastException. Most branches
 * end by returning Unit, and a few return a Boolean or null.
 */
package unnamed

import android.net.ConnectivityManager
import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.Purchase
import com.google.firebase.functions.HttpsCallableResult
import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.MyApplication
import com.torbera.commons.R
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Suspendable action selected by [opCode] and applied to [target].
 */
class ReadEvent(private val target: Any?, private val opCode: Byte) : suspend (CoroutineScope) -> Any? {

    /** The callers' suspend-lambda form: (target, completion, opCode). */
    @Suppress("UNUSED_PARAMETER")
    constructor(target: Any?, completion: kotlin.coroutines.Continuation<*>?, opCode: Byte) : this(target, opCode)

    /**
     * Lets an instance be called as a suspend lambda on a CoroutineScope; run takes the scope but
     * never reads it.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = run(scope)

    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun run(scope: CoroutineScope): Any? {
        when (opCode) {
            (28).toByte() -> {
                // The callback comes from shared state on DialogHelper. When it is null, no picker
                // is waiting and the target is dropped.
                val callback = DialogHelper.pickDirCallback as (suspend (Outcome) -> Unit)?
                if (callback != null) {
                    callback(Outcome(ResultStatus.SUCCESS, target))
                }
            }
            (23).toByte() -> {
                val target = target as BlockDevice
                // The capacity result goes straight back to the caller, with a LazyValueSupplier
                // of code 20 passed as the no-argument Boolean function.
                return BadBlocksScanner.findUsableCapacity(target, 1048576L, 65536, 1048576L, LazyValueSupplier(20.toByte()) as () -> Boolean)
            }
            (20).toByte() -> {
                val target = target as NetworkReachability
                val application: MyApplication = AppUtils.requireApplication()
                return target.isReachable()
            }
            (17).toByte() -> {
                val target = DeviceHealthCheck(null, target as BlockDevice)
                // The health check runs on the IO dispatcher so the device work stays off the
                // caller's thread, and its result is discarded.
                withContext(Dispatchers.IO) {
                    target.run()
                }
            }
            (16).toByte() -> {
                val target = target as Outcome
                try {
                    // A success with a non-null payload must carry a BlockDevice. It returns
                    // early, so the failure alert below is skipped. A success with a null payload
                    // falls through and does nothing, because its status is not FAILED.
                    if (target.status == ResultStatus.SUCCESS) {
                        val payload = target.payload
                        if (payload != null) {
                            val block = DeviceHealthCheck(null, payload as BlockDevice)
                            withContext(Dispatchers.IO) {
                                block.run()
                            }
                            return Unit
                        }
                    }

                    if (target.status == ResultStatus.FAILED) {
                        DialogHelper.showAlert(
                            DialogHelper.getString2(R.string.main_error),
                            DialogHelper.getString2(R.string.main_error_open_file) + ": " + target.errorMessage,
                            DialogHelper.getString2(R.string.main_ok)
                        )
                    }
                } catch (e: Throwable) {
                    // Any throwable is logged and shown with its message, including a failed cast
                    // of the payload.
                    StringUtils2.log("Error picking image file: ", e.message, "MainActivity")
                    DialogHelper.showAlert(
                        DialogHelper.getString2(R.string.main_error),
                        StringUtils2.join(DialogHelper.getString2(R.string.main_error_open_file), ": ", e.message),
                        DialogHelper.getString2(R.string.main_ok)
                    )
                }
            }
            (15).toByte() -> {
                while (false) {
                    delay(200L)
                }
            }
            (14).toByte() -> {
                val target = target as Purchase
                // The result of verifyPurchase is not inspected; the branch returns true once the
                // call completes without throwing.
                BillingManager.verifyPurchase(target)
                return true
            }
            (13).toByte() -> {
                // The pro flag is cleared before the target function is called with false.
                BillingManager.proLiveData.value = false
                val target = target as suspend (Boolean) -> Any?
                target(false)
            }
            (12).toByte() -> {
                val target = target as HashMap<*, *>
                return try {
                    val result = withContext(Dispatchers.IO, FinalizePurchaseRequest(target, null)) as HttpsCallableResult
                    val map = result.data as? HashMap<*, *>
                    // Only a map whose "finalized" entry is exactly Boolean true counts as
                    // finalized. Non-map data, a missing key, false, or the string "true" all give
                    // false.
                    val finalized = (map?.get("finalized") as? Boolean) == true
                    if (!finalized) {
                        Log.e("IAP", "Server finalize refused: " + map?.get("error").toString())
                    }
                    finalized
                } catch (e: Throwable) {
                    Log.e("IAP", "Server finalize call failed", e)
                    // Returning null marks a failed call, which keeps it apart from a refusal by
                    // the server, which returns false.
                    null
                }
            }
            (0).toByte() -> {
                val target = target as ConnectivityManager
                suspendCancellableCoroutine<Unit> { continuation ->
                    val completed = AtomicBoolean(false)
                    // The holder is filled only after the callback is built, because the callback
                    // takes the holder itself. This lets the callback and the cancel handler reach
                    // the same registered instance.
                    val holder = Ref.ObjectRef<ConnectivityManager.NetworkCallback>()
                    val callback = ConnectivityWaitCallback(completed, target, holder, continuation)
                    holder.element = callback
                    try {
                        target.registerDefaultNetworkCallback(callback)
                    } catch (t: Throwable) {
                        Log.w("AdsManager", "Cannot observe connectivity (${t.message}); not waiting")
                        // If registration throws, the flag is set and the coroutine resumes at
                        // once so the caller does not wait. The isActive check avoids resuming a
                        // continuation that is already cancelled.
                        completed.set(true)
                        if (continuation.isActive) {
                            continuation.resume(Unit)
                        }
                        return@suspendCancellableCoroutine
                    }
                    // The cancel handler is attached only after registration has succeeded.
                    continuation.invokeOnCancellation(ConnectivityCancelHandler(completed, target, holder))
                    // The current network is checked right away, using the same flag, holder and
                    // continuation as the callback.
                    AdsManager.checkCurrentNetwork(completed, target, holder, continuation)
                }
            }
            (2).toByte() -> {
                val target = target as AlertDialog
                // The loop polls every 200 ms while the dialog shows, and ends once a dismissal
                // clears isShowing.
                while (target.isShowing) {
                    delay(200L)
                    // Only an explicit false dismisses the dialog. If dismiss throws, the error is
                    // swallowed and polling goes on.
                    if (DialogGuard.keepShowing == false) {
                        try {
                            target.dismiss()
                        } catch (t: Throwable) {}
                    }
                }
            }
            (27).toByte() -> {
                // This mirrors code 28 but uses the file picker callback.
                val callback = DialogHelper.pickFileCallback as (suspend (Outcome) -> Unit)?
                if (callback != null) {
                    callback(Outcome(ResultStatus.SUCCESS, target))
                }
            }
            else -> {
                // Any unlisted code acts like code 28 and hands the target to the directory picker
                // callback.
                val callback = DialogHelper.pickDirCallback as (suspend (Outcome) -> Unit)?
                if (callback != null) {
                    callback(Outcome(ResultStatus.SUCCESS, target))
                }
            }
        }
        // Branches without an early return end here with Unit.
        return Unit
    }
}
