/*
 * Performs one bulk USB transfer through UsbNativeCommunication, reading when mode is 0 and
 * writing otherwise. Heap buffers are staged through a direct copy, and the active-transfer count
 * is raised for the duration of the native call. The caller's buffer ends up advanced by the
 * number of bytes moved.
 */
package unnamed

import com.torbera.blockdevice.usb.UsbNativeCommunication
import java.io.IOException
import java.nio.ByteBuffer

suspend fun usbTransfer(
    mode: Byte,
    communication: UsbNativeCommunication,
    buffer: ByteBuffer,
    offset: Int,
): Int {
    communication.ensureAlive()
    var directBuffer = buffer
    // A non-direct buffer gets a direct staging buffer of the same remaining size; only writes
    // copy the data into it.
    if (!buffer.isDirect) {
        directBuffer = ByteBuffer.allocateDirect(buffer.remaining())
        if (mode.toInt() != 0) {
            directBuffer.put(buffer.duplicate())
            directBuffer.flip()
        }
    }
    communication.activeTransfers.incrementAndGet()
    val transferred: Int
    try {
        val handle = communication.nativeHandle
        if (communication.closed.get() || handle == 0L) {
            throw IOException("Transfer failed: device closed")
        }
        // Mode 0 reads (the copy-back below) from the IN endpoint; any other mode writes to OUT.
        val endpoint = if (mode.toInt() == 0) communication.inEndpoint else communication.outEndpoint
        transferred = UsbNativeCommunication.bulkTransfer(
            endpoint.address,
            directBuffer.position(),
            directBuffer.remaining(),
            offset,
            handle,
            communication,
            directBuffer
        )
    } finally {
        communication.activeTransfers.decrementAndGet()
    }
    communication.checkTransferResult(transferred)
    if (transferred > 0) {
        // Writes and direct reads only advance the position, since the staging copy came from a
        // duplicate; a heap read copies the transferred bytes back, so 512 bytes move
        // buffer.position forward by 512.
        if (mode.toInt() != 0 || buffer.isDirect) {
            buffer.position(buffer.position() + transferred)
        } else {
            directBuffer.position(0)
            directBuffer.limit(transferred)
            buffer.put(directBuffer)
        }
    }
    return transferred
}
