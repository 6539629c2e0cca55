/*
 * Runs one of several cleanup or recovery tasks, chosen by the kind byte, on an untyped payload
 * that each branch casts to its own type. The branches cover several areas: ads SDK
 * initialisation, releasing a device holder's objects, retrying the billing connection, checking
 * or reopening an archive handle, preparing a device and closing its shell session, refreshing the
 * USB device list, and handing a result tag on. run returns Unit in most cases, but kind 3 returns
 * the handle's archive and kind 4 can return null.
 */
package unnamed

import android.util.Log
import com.torbera.sevenzipjbinding.impl.InArchiveImpl
import java.util.Objects
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class CleanupCoroutine(private val payload: Any?, private val kind: Byte) {

    @Suppress("UNCHECKED_CAST")
    suspend fun run(): Any? {
        // A payload whose type does not match its kind throws ClassCastException at the cast.
        when (kind.toInt()) {
            0 -> {
                payload as String
                // An empty string selects first-time init, and any other string selects reinit.
                if (payload.isEmpty()) {
                    AdsManager.initSdk()
                } else {
                    AdsManager.reinitSdk()
                }
            }
            1 -> {
                payload as DeviceHolder
                // A failure while closing device is swallowed so that usbDevice is still closed.
                try {
                    payload.device?.close()
                } catch (ignored: Throwable) { }
                payload.usbDevice?.close()
                payload.device = null
                payload.usbDevice = null
                payload.fileSystem = null
                payload.deviceInfo = null
            }
            2 -> {
                BillingManager.connected = false
                // The counter is raised before the check. Calls that bring it to 1 through 4 wait
                // one second and reconnect, passing the same callback on; the call that brings it
                // to 5 reports false to the callback instead.
                BillingManager.reconnectAttempts++
                if (BillingManager.reconnectAttempts < 5) {
                    delay(1000)
                    BillingManager.connect(payload as (suspend (Boolean) -> Unit)?)
                } else {
                    val cb = payload as (suspend (Boolean) -> Unit)?
                    cb?.invoke(false)
                }
            }
            3 -> {
                val handle = payload as ArchiveHandle

                // Reopens the archive and takes over the freshly loaded state
                suspend fun reload() {
                    // closed is reset first and stays false if loading returns null. Only a
                    // non-null result replaces archive, items, currentItem and the uri, and the
                    // old archive is closed only once the new one is in hand.
                    handle.closed = false
                    val uri = handle.uriRandomAccess
                    val loaded = withContext(Dispatchers.IO) {
                        ArchiveEntryLoader(uri).load()
                    }
                    if (loaded != null) {
                        try {
                            handle.archive?.close()
                        } catch (ignored: Throwable) { }
                        handle.archive = loaded.archive
                        handle.closed = loaded.closed
                        handle.items.clear()
                        handle.items.putAll(loaded.items)
                        handle.currentItem = null
                        handle.uriRandomAccess = loaded.uriRandomAccess
                    }
                }

                val archive = handle.archive
                var usable = false
                // The probe runs only for an existing archive with closed set. If no probe ran, or
                // the probe threw, usable stays false and the archive is reloaded.
                if (archive != null && handle.closed) {
                    try {
                        (archive as InArchiveImpl).m()
                        usable = true
                    } catch (ignored: Throwable) { }
                }
                if (!usable) {
                    try {
                        reload()
                    } catch (ignored: Throwable) { }
                }
                try {
                    // A throw here triggers one more reload. Errors from reload are dropped, so
                    // the handle may keep the old archive or a null one.
                    val current = handle.archive
                    if (current != null) {
                        (current as InArchiveImpl).o()
                    }
                } catch (t: Throwable) {
                    try {
                        reload()
                    } catch (ignored: Throwable) { }
                }
                // Only this kind returns the archive instead of Unit.
                return handle.archive
            }
            4 -> {
                payload as ShellSession
                // Failures while preparing the device are logged, not thrown, so the shell below
                // is still closed.
                if (payload.checkDevicePresent()) {
                    try {
                        payload.checkNotruncSupport()
                        ShellRunner.runCommand(payload.config.name, "660", "root", "root")
                    } catch (e: Throwable) {
                        Log.e("SDCardBlockDevice", "Device " + payload.config.name + " is not available", e)
                    }
                }
                try {
                    // With no shell, run ends here and returns null instead of Unit.
                    val shell = payload.shell ?: return null
                    shell.close()
                } catch (ignored: Throwable) { }
            }
            5 -> {
                payload as AtomicInteger
                // A null value, or one that is not a ProgressDialogFragment, throws here before
                // the refresh.
                val progress = UsbDeviceManager.progressDialog.get() as ProgressDialogFragment
                progress.dismissDelayed()
                UsbDeviceManager.refreshDevices(payload)
            }
            else -> {
                payload as ResultTag
                Objects.toString(payload.value)
                payload.process()
                // process runs on the caller's dispatcher; only AppState.handleResult is moved to
                // IO.
                withContext(Dispatchers.IO) {
                    AppState.handleResult(payload)
                }
            }
        }
        return Unit
    }
}
