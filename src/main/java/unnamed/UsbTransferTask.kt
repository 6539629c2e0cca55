/*
 * Performs one USB control transfer through a UsbNativeCommunication and counts it in
 * activeTransfers while the call runs. The constructor narrows requestType and request to Short
 * and keeps index only as a flag. The native call therefore gets 1 for any non-zero index and 0
 * otherwise.
 */
package unnamed

import com.torbera.blockdevice.usb.UsbNativeCommunication
import java.io.IOException
import java.nio.ByteBuffer

class UsbTransferTask(
    val communication: UsbNativeCommunication,
    requestType: Int,
    request: Int,
    value: Int,
    val buffer: ByteBuffer,
    index: Int,
) {
    val requestType: Short = requestType.toShort()
    val request: Short = request.toShort()
    val value: Int = value
    val hasIndex: Boolean = index != 0

    suspend fun run(): Int {
        communication.ensureAlive()
        // The decrement is in finally, so a closed device or a throwing native call still leaves
        // the counter balanced.
        communication.activeTransfers.incrementAndGet()
        val result = try {
            val nativeHandle = communication.nativeHandle
            if (communication.closed.get() || nativeHandle == 0L) {
                throw IOException("Transfer failed: device closed")
            }
            UsbNativeCommunication.controlTransfer(
                requestType.toInt(),
                request.toInt(),
                value,
                if (hasIndex) {
                    1
                } else {
                    0
                },
                nativeHandle,
                communication,
                buffer
            )
        } finally {
            communication.activeTransfers.decrementAndGet()
        }
        // The result is checked only after the counter has dropped, so an error raised here does
        // not leave this transfer counted as active.
        communication.checkTransferResult(result)
        return result
    }
}
