/*
 * Runs a volume-mount task on the main dispatcher, and scans for USB mass-storage devices. The
 * scan polls every 100 ms while the USB device manager reports it is still initializing, then
 * returns the devices in sorted order.
 */
package unnamed

import android.content.Context
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DeviceScanLoop {

    suspend fun scanWithDownloader(
        map: Map<String, Downloader>,
        manager: DeviceManager,
        deadline: Long
    ) {
        // VolumeMountTask is the suspend block here, so it runs on the main thread with the map,
        // manager and deadline, and this call suspends until it finishes.
        withContext(Dispatchers.Main, VolumeMountTask(map, manager, deadline, null))
    }

    // Rescans for up to two seconds while initialization is running, keeping the latest set of devices.
    suspend fun scanDevices(context: Context): List<UsbBlockDeviceInitializer> {
        var devices = CommonUtils4.getUsbMassStorageDevices(context)
        val deadline = System.currentTimeMillis() + 2000L

        if (System.currentTimeMillis() >= deadline) {
            return devices.toList().sortedWith(SortComparator(19))
        }

        val pollDelay = 100.milliseconds
        delay(pollDelay)
        while (true) {
            // Once initialization has finished, one final scan is taken and the loop stops,
            // without waiting for the deadline.
            if (!UsbDeviceManager.initializing.get()) {
                devices = CommonUtils4.getUsbMassStorageDevices(context)
                break
            }

            val next = CommonUtils4.getUsbMassStorageDevices(context)
            val prevNames = devices.map { it.usbDevice.deviceName }.toSet()
            val nextNames = next.map { it.usbDevice.deviceName }.toSet()
            // The list is swapped only when the set of device names changes, so a scan that
            // returns {b, a} after {a, b} keeps the earlier list.
            val nextDevices = if (prevNames != nextNames) next else devices

            devices = nextDevices
            if (System.currentTimeMillis() >= deadline) break
            delay(pollDelay)
        }
        return devices.toList().sortedWith(SortComparator(19))
    }
}
