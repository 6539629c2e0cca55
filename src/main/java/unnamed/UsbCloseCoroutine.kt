/*
 * Closes a USB native link. It takes the native handle under the communication's lock and frees it
 * only if awaitIdle reports true. It then releases the interface and closes the connection.
 */
package unnamed

import android.hardware.usb.UsbDeviceConnection
import android.util.Log
import com.torbera.blockdevice.usb.UsbNativeCommunication

class UsbCloseCoroutine(
    private val communication: UsbNativeCommunication,
) {
    suspend fun invoke(): Any? {
        // Zeroing the handle under the lock means a second close reads 0 and skips the native
        // free.
        val handle = synchronized(communication) {
            val h = communication.nativeHandle
            communication.nativeHandle = 0L
            h
        }
        return try {
            if (handle != 0L) {
                if (communication.awaitIdle()) {
                    UsbNativeCommunication.close(communication, handle)
                } else {
                    Log.w(
                        "UsbNativeCommunication",
                        "Native calls still in flight after 6000ms; leaking the native context rather than freeing it under them"
                    )
                }
            }
            val connection: UsbDeviceConnection? = communication.connection
            if (connection != null) {
                connection.releaseInterface(communication.usbInterface)
                connection.close()
            }
            // This is the normal result; on any Throwable the result is Log.e's int instead.
            connection
        } catch (e: Throwable) {
            Log.e("UsbNativeCommunication", "Error during close: ${e.message}")
        } finally {
            // Runs on every path, so the connection reference is dropped even after an error.
            communication.connection = null
        }
    }
}
