/*
 * Runs three suspendable USB steps: a fragment refresh, app-level device setup and block-device
 * shutdown. Refresh builds device details on the IO dispatcher, shows them, and waits for layout.
 * Setup closes any earlier session, shows progress and initializes the device manager. It always
 * hides progress and clears the shared request and result references afterwards. Shutdown flushes
 * every block device before closing the connection.
 */
package unnamed

import android.util.Log
import android.view.View
import com.torbera.commons.MyApplication
import com.torbera.commons.R
import com.torbera.sevenzipjbinding.ArchiveFormat
import com.torbera.sevenzipjbinding.IInStream
import com.torbera.sevenzipjbinding.SevenZip
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

suspend fun UsbDeviceInfoFragment.runRefresh(
    device: DeviceHolder,
    generation: Int
) {
    noUsbView.visibility = View.GONE
    mainView.visibility = View.VISIBLE

    loadDeviceInfo(true)

    try {
        // Building the details on the IO dispatcher keeps blocking device reads off the caller's
        // thread; the text is then set back on the caller's context.
        val deviceInfo = withContext(Dispatchers.IO) {
            buildDeviceDetails(device)
        }

        tvDeviceInfo.text = deviceInfo
        val deviceInfoView = tvDeviceInfo
        // After one second the layout wait yields null instead of throwing, so the refresh still
        // reaches the final step.
        withTimeoutOrNull(1000.milliseconds) {
            deviceInfoView.awaitLayout()
        }
    } finally {
        // Only the most recent refresh may finish the UI update
        if (generation == refreshGeneration) {
            // NonCancellable lets handleResult run even when this refresh coroutine has been
            // cancelled.
            withContext(NonCancellable) {
                handleResult()
            }
        }
    }
}

suspend fun MyApplication.runUsbSetup() {
    try {
        // Any failure here, including having no earlier session, is swallowed so setup can still
        // start.
        UsbDeviceManager.sessionRef().get().close()
    } catch (ignored: Throwable) {
    }

    // One counter is shared by initialize, handleTimeout and hideProgress.
    val attempts = AtomicInteger(0)
    UsbDeviceManager.currentRequest.set(null)
    withContext(Dispatchers.Main) {
        UsbDeviceManager.showProgress()
    }

    val result = AtomicReference<Any?>()
    val hasDevices = listUsbDevices(this).isNotEmpty()
    try {
        UsbDeviceManager.initialize(
            this,
            UsbDeviceManager.currentRequest,
            result,
            attempts,
            hasDevices
        )
    } catch (e: TimeoutException) {
        UsbDeviceManager.handleTimeout(attempts)
    } catch (e: CancellationException) {
        e.printStackTrace()
    } catch (e: Throwable) {
        e.printStackTrace()
        if (e !is CancellationException) {
            UsbDeviceManager.showError(UsbDeviceManager.errorMessage(e))
        } else {
            UsbDeviceManager.showError(
                localizedString(R.string.common_failed_to_read_usb_device_please_re_insert_it_and_try_again)
            )
        }
    } finally {
        // Progress is hidden even if the coroutine was cancelled.
        withContext(NonCancellable) {
            UsbDeviceManager.hideProgress(attempts)
        }
        UsbDeviceManager.currentRequest.set(null)
        UsbDeviceManager.currentResult.set(null)
    }
}

/**
 * runCatching returns failures as a Result instead of throwing them.
 */
suspend fun UsbBlockDeviceInitializer.runClose() = runCatching {
    val devices = blockDevices
    if (devices != null) {
        for (entry in devices) {
            // A device that fails to flush must not stop the others
            try {
                entry.value.flush()
            } catch (ignored: Throwable) {
            }
        }
    }

    // The connection is closed only after all flushes have been tried, and is skipped when
    // communication is null.
    communication?.closeConnection()
}
