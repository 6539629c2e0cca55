/*
 * Clears a halt (variant 0) or resets the endpoint (any other variant) for one USB endpoint
 * through the UsbNativeCommunication's native handle. A negative return code is logged as a
 * warning.
 */
package unnamed

import android.hardware.usb.UsbEndpoint
import android.util.Log
import com.torbera.blockdevice.usb.UsbNativeCommunication
import kotlinx.coroutines.CoroutineScope

internal class EndpointResetLambda(
    private val communication: UsbNativeCommunication,
    private val endpoint: UsbEndpoint,
    private val variant: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        communication.ensureAlive()
        // The count goes up before the handle is read, so it covers the native call; the finally
        // block lowers it on every path, including the early return.
        communication.activeTransfers.incrementAndGet()
        val code: Int
        val message: String
        try {
            val handle = communication.nativeHandle
            if (communication.closed.get() || handle == 0L) {
                // A closed communication or a zero handle returns without calling native code or
                // logging anything.
                return
            }
            if (variant.toInt() == 0) {
                code = UsbNativeCommunication.clearHalt(communication, handle, endpoint.getAddress())
                message = "Clear halt failed for EP "
            } else {
                code = UsbNativeCommunication.resetEndpoint(communication, handle, endpoint.getAddress())
                message = "Reset endpoint failed for EP "
            }
        } finally {
            communication.activeTransfers.decrementAndGet()
        }
        // Only negative codes count as failures; SdCardDetector.fromCode turns the code into text
        // for the log.
        if (code < 0) {
            val address = endpoint.getAddress()
            Log.w("UsbNativeCommunication", message + address + ": " + SdCardDetector.fromCode(code))
        }
    }
}
