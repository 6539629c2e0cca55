/*
 * Keeps a registry of providers and builds the native USB link for a device: resolve reads a copy
 * of the list taken under the object lock, and register appends under that same lock.
 */
package unnamed

import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import com.torbera.blockdevice.usb.UsbNativeCommunication
import java.io.IOException

object UsbCommunicationResolver {
    @JvmField
    val implementations = arrayListOf<UsbCommunicationProvider>()

    suspend fun resolve(
        usbManager: UsbManager,
        usbDevice: UsbDevice,
        usbInterface: UsbInterface,
        inEndpoint: UsbEndpoint,
        outEndpoint: UsbEndpoint
    ): UsbNativeCommunication {
        // The copy keeps registrations made during the build from changing the list being walked.
        val snapshot: List<UsbCommunicationProvider> = synchronized(this) {
            implementations.toList()
        }
        for (impl in snapshot) {
            val communication = UsbNativeCommunication(
                usbManager,
                usbDevice,
                usbInterface,
                inEndpoint,
                outEndpoint
            )
            // The first snapshot entry ends the search with a link built from the given arguments.
            return communication
        }
        val first = snapshot.isEmpty()
        throw IOException(
            if (first) {
                "No USB communication implementation registered -- USB.init() may not have run"
            } else {
                "No registered USB communication implementation accepted ${usbDevice.deviceName}"
            }
        )
    }

    @Synchronized
    fun register(impl: UsbCommunicationProvider) {
        // Nothing is added once an instance of the base provider class is registered
        for (i in implementations) {
            // The check compares exact classes, so a registered subclass of the base provider does
            // not block later additions.
            if (i.javaClass == UsbCommunicationProvider::class.java) return
        }
        // The same provider can be added more than once.
        implementations += impl
    }
}
