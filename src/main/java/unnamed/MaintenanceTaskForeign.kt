package unnamed

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// MaintenanceTask.ejectDevice of another version, moved out verbatim: nothing calls it (the eject
// button runs UsbDeviceManager.performEjectActions), and it calls discoverDevices,
// getUsbMassStorageDevices, holder.blockDevice and argument-less UsbActionCoroutine /
// ErasureDialogCoroutine forms that no file has. Stays out of the build.
private object MaintenanceTaskForeign {

    /**
     * Ejects the active USB device: closes it, clears it and hands its live data to the
     * main thread. When no device is active and [discover] is set, it starts device
     * discovery instead if USB devices are attached and discovery mode is on.
     *
     * @param discover If `true` and no device is active, the method tries to discover
     * attached USB devices instead of ejecting.
     */
    suspend fun ejectDevice(discover: Boolean) {
        withContext(Dispatchers.Main, ErasureDialogCoroutine())

        // With no active device and discover set, this branch always returns without ejecting.
        if (UsbDeviceManager.activeDeviceRef.get() == null && discover) {
            try {
                // Discovery starts only in mode 0 with at least one mass storage device attached;
                // otherwise it just logs.
                if (UsbDeviceManager.currentMode.get() == 0) {
                    if (getUsbMassStorageDevices(requireApplication()).isNotEmpty()) {
                        UsbDeviceManager.discoverDevices(requireApplication())
                        return
                    }
                }
                Log.d(
                    UsbDeviceManager.TAG,
                    "No USB devices available or current mode is not discovery mode."
                )
            } catch (th: Throwable) {
                th.printStackTrace()
            }
            return
        }

        withContext(Dispatchers.Main, UsbActionCoroutine())

        // The progress data is taken before the holder is cleared, so ReadEvent still gets it; it
        // is null when no device was active.
        val holder2 = UsbDeviceManager.activeDeviceRef.get()
        val snapshotProgress = holder2?.blockDevice
        val progressSnapshot = snapshotProgress?.getProgressLiveData()

        // Cleared before close, so a failing close still leaves no active device; close errors are
        // only logged.
        UsbDeviceManager.activeDeviceRef.set(null)
        if (holder2 != null) {
            try {
                holder2.close()
            } catch (ex: Throwable) {
                Log.e(UsbDeviceManager.TAG, "Error closing device during eject", ex)
            }
        }

        withContext(Dispatchers.Main, ReadEvent(progressSnapshot, 24))

    }

}

