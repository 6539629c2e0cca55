package unnamed

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.Purchase
import com.google.firebase.functions.HttpsCallableResult
import com.torbera.blockdevice.BlockDevice
import com.torbera.blockdevice.usb.UsbNativeCommunication
import com.torbera.commons.MyApplication
import com.torbera.commons.MyMainActivity
import com.torbera.commons.R
import com.torbera.sevenzipjbinding.IInArchive
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Suspendable action selected by [opCode] and applied to [target].
 */
class ReadEvent(private val target: Any?, private val opCode: Byte) : suspend (CoroutineScope) -> Any? {

    /** The callers' suspend-lambda form: (target, completion, opCode). */
    @Suppress("UNUSED_PARAMETER")
    constructor(target: Any?, completion: kotlin.coroutines.Continuation<*>?, opCode: Byte) : this(target, opCode)

    override suspend fun invoke(scope: CoroutineScope): Any? = run(scope)

    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun run(scope: CoroutineScope): Any? {
        when (opCode) {
            (28).toByte() -> {
                val callback = DialogHelper.pickDirCallback as (suspend (Outcome) -> Unit)?
                if (callback != null) {
                    callback(Outcome(ResultStatus.SUCCESS, target))
                }
            }
            (26).toByte() -> {
                val target = target as UsbNativeCommunication
                target.prepareReset()
                // The counter is raised before the closed check and lowered in finally, so it
                // stays balanced when the closed check throws or the native reset fails.
                target.activeCalls.incrementAndGet()
                val result = try {
                    val handle = target.handle
                    // A closed device or a zero handle means no native device is open, so the
                    // reset is refused before the native call.
                    if (target.closed.get() || handle == 0L) {
                        throw IOException("Reset failed: device closed")
                    }
                    UsbNativeCommunication.resetDevice(target, handle)
                } finally {
                    target.activeCalls.decrementAndGet()
                }
                // Negative native results are error codes for UsbError; zero or above is returned
                // as the result.
                if (result < 0) {
                    val error = UsbError.fromCode(result)
                    Log.e("UsbNativeCommunication", "Native device reset failed: ${error.description} [$result]")
                    throw UsbException("Native reset failed", error)
                }
                return result
            }
            (25).toByte() -> {
                val target = target as UsbBlockDeviceInitializer
                target.performInitialization()
            }
            (24).toByte() -> {
                val target = target as MutableLiveData<*>?
                if (target != null && target.hasObservers()) {
                    target.removeObserver(ObserverWrapper(UsbDeviceManager.deviceCountLiveData, 11))
                }
                withContext(Dispatchers.Main, DeviceListRefresh(2, null, 7))
            }
            (23).toByte() -> {
                val target = target as BlockDevice
                return BadBlocksScanner.findUsableCapacity(target, 1048576L, 65536, 1048576L, LazyValueSupplier(20.toByte()) as () -> Boolean)
            }
            (22).toByte() -> {
                val target = target as Context
                // The flag stays set for the whole query and fallback, and finally clears it on
                // return or throw.
                UsbDeviceManager.initializing.set(true)
                try {
                    // Fall back to a direct listing when the query fails or times out
                    return try {
                        // Any Throwable, including the timeout after 4000 ms, sends control to the
                        // direct listing.
                        withTimeout(4000L, DeviceQuery(target, null)) as List<*>
                    } catch (e: Throwable) {
                        UsbDeviceManager.listConnectedDevices(target).toList()
                    }
                } finally {
                    UsbDeviceManager.initializing.set(false)
                }
            }
            (21).toByte() -> {
                val target = target as ScsiBlockDevice
                // The polling job and scope are cancelled before the closed flag is set and USB is
                // closed, so no work keeps using the connection.
                target.pollJob?.cancel(null)
                target.scope.cancel(null)
                target.closed = true
                target.activeRequest = null
                target.usb.close()
            }
            (20).toByte() -> {
                val target = target as NetworkReachability
                val application: MyApplication = AppUtils.requireApplication()
                return target.isReachable()
            }
            (19).toByte() -> {
                val target = target as BlockDeviceStorage
                target.scan()
            }
            (18).toByte() -> {
                val target = target as ImportController
                (target.archive.value as IInArchive?)?.close()
                (target.currentFile.value as DeviceFile?)?.close()
                (target.files.value as List<DeviceFile>?)?.forEach { it.close() }
                (target.resource.value as ReleasableResource?)?.release()
                // All held resources are released before this point, and null is returned instead
                // of Unit when there are no operations.
                val operations = target.operations ?: return null
                operations.shutdown()
            }
            (17).toByte() -> {
                val target = target as SuspendFailure
                withContext(Dispatchers.IO) {
                    target.run()
                }
            }
            (16).toByte() -> {
                val target = target as Outcome
                try {
                    if (target.status == ResultStatus.SUCCESS) {
                        val payload = target.payload
                        if (payload != null) {
                            val block = SuspendFailure(payload as DeviceFile)
                            withContext(Dispatchers.IO) {
                                block.run()
                            }
                            // A successful, non-null payload returns here. A success with a null
                            // payload falls through, and no alert is shown because the status is
                            // not FAILED.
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
                BillingManager.verifyPurchase(target)
                // True is returned only when verifyPurchase returns without throwing.
                return true
            }
            (13).toByte() -> {
                // The pro flag is cleared before the task is called with false.
                BillingManager.proLiveData.value = false
                val target = target as suspend (Boolean) -> Any?
                target(false)
            }
            (12).toByte() -> {
                val target = target as HashMap<*, *>
                return try {
                    val result = withContext(Dispatchers.IO, FinalizePurchaseRequest(target, null)) as HttpsCallableResult
                    val map = result.data as? HashMap<*, *>
                    // Only a Boolean true under "finalized" counts, so a missing key, a non-map
                    // reply or a non-Boolean value is treated as refused.
                    val finalized = (map?.get("finalized") as? Boolean) == true
                    if (!finalized) {
                        Log.e("IAP", "Server finalize refused: " + map?.get("error").toString())
                    }
                    finalized
                } catch (e: Throwable) {
                    Log.e("IAP", "Server finalize call failed", e)
                    // Null means the call itself failed, which is distinct from false for a
                    // refusal by the server.
                    null
                }
            }
            (9).toByte() -> {
                val target = target as BlockDeviceFileSystem
                return (target as BlockDeviceOperations).ensureInitialized()
            }
            (10).toByte() -> {
                val target = target as BlockDeviceFileSystem2
                target.scan()
            }
            (8).toByte() -> {
                val target = target as DownloadTask
                withContext(Dispatchers.IO) {
                    target.loadMetadata()
                }
                // The state becomes CANCELED only after the metadata load on IO has finished.
                target.state.value = DownloadState(DownloadStatus.CANCELED)
            }
            (7).toByte() -> {
                val target = target as TokensBottomSheetFragment
                target.checkAdAvailability()
            }
            (6).toByte() -> {
                val target = target as ByteSource2
                return target.read(1)
            }
            (0).toByte() -> {
                val target = target as ConnectivityManager
                suspendCancellableCoroutine<Unit> { continuation ->
                    val completed = AtomicBoolean(false)
                    // The holder gives the callback and the cancel handler the same callback
                    // instance, set right after the callback is built.
                    val holder = Ref.ObjectRef<ConnectivityManager.NetworkCallback>()
                    val callback = ConnectivityWaitCallback(completed, target, holder, continuation)
                    holder.element = callback
                    try {
                        target.registerDefaultNetworkCallback(callback)
                    } catch (t: Throwable) {
                        Log.w("AdsManager", "Cannot observe connectivity (${t.message}); not waiting")
                        // Marking completion first stops any later network callback from resuming
                        // again, and the isActive check prevents a second resume.
                        completed.set(true)
                        if (continuation.isActive) {
                            continuation.resume(Unit)
                        }
                        return@suspendCancellableCoroutine
                    }
                    // The cancel handler is attached only after registration succeeds, so there is
                    // only something to unregister when it runs.
                    continuation.invokeOnCancellation(ConnectivityCancelHandler(completed, target, holder))
                    AdsManager.checkCurrentNetwork(completed, target, holder, continuation)
                }
            }
            (1).toByte() -> {
                val target = target as DeferredAction
                target.perform()
            }
            (2).toByte() -> {
                val target = target as AlertDialog
                // The dialog is polled every 200 ms, and is dismissed once keepShowing is false.
                // The loop ends when the dialog stops showing.
                while (target.isShowing) {
                    delay(200L)
                    if (DialogGuard.keepShowing == false) {
                        try {
                            target.dismiss()
                        } catch (t: Throwable) {}
                    }
                }
            }
            (3).toByte() -> {
                try {
                    (target as DialogInterface).dismiss()
                } catch (t: Throwable) {}
                delay(200L)
                // The controller singleton is created on first use.
                var controller = ImportController.instance
                if (controller == null) {
                    controller = ImportController()
                    ImportController.instance = controller
                }
                // A null copy state also shows the wait screen.
                if (controller.loading.value != true) {
                    try {
                        MyMainActivity.instance?.let {
                            Coroutines.showPleaseWait(it)
                        }
                    } catch (t: Throwable) {}
                }
            }
            (4).toByte() -> {
                val target = target as PendingJob
                return target.awaitResult()
            }
            (27).toByte() -> {
                val callback = DialogHelper.pickFileCallback as (suspend (Outcome) -> Unit)?
                if (callback != null) {
                    callback(Outcome(ResultStatus.SUCCESS, target))
                }
            }
            else -> {
                // Unknown codes act the same as code 28.
                val callback = DialogHelper.pickDirCallback as (suspend (Outcome) -> Unit)?
                if (callback != null) {
                    callback(Outcome(ResultStatus.SUCCESS, target))
                }
            }
        }
        // Branches with no explicit return produce Unit.
        return Unit
    }
}
