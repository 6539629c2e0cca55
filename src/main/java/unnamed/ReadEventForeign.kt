package unnamed

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.snapshotFlow
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.MutableLiveData
import coil.compose.AsyncImagePainter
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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

// Foreign cases of ReadEvent, moved out verbatim: coil-compose's painter state and kotlinx's
// Flow.launchIn collection. Stays out of the build.
private class ReadEventForeign(private val target: Any?, private val kind: Byte) {
    // arms of ReadEvent's when, moved out verbatim
    fun foreignArms() {
        when (kind) {
            (11).toByte() -> {
                val target = target as Flow<*>
                // This suspends until the flow completes, and each value is ignored.
                target.collect {}
            }
            (5).toByte() -> {
                val target = target as AsyncImagePainter
                snapshotFlow(PainterRequestSnapshot(target, 1))
                    .mapLatest(PainterRequestLoader(target, null, 0))
                    .collect(PainterStateCollector(target))
            }
        }
    }
    // App kinds of ReadEvent that nothing in the first commit creates, moved out verbatim because they
    // need classes and members that are in no file: 1 DeferredAction, 3 a wait screen, 4 PendingJob,
    // 6 a Ktor byte channel (ByteSource2), 7 checkAdAvailability, 8 the downloader's state
    // (DownloadState / DownloadStatus), 9 BlockDeviceOperations, 10/19 file-system scans, 18 the
    // import's DeviceFile / ReleasableResource, 21 ScsiBlockDevice internals, 22 DeviceQuery,
    // 24 DeviceListRefresh, 25 / 26 USB initialisation and native reset internals (UsbError).
    fun uncreatedArms() {
        when (kind) {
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
            (1).toByte() -> {
                val target = target as DeferredAction
                target.perform()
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
        }
    }
}
