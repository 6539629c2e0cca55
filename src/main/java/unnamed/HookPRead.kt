/*
 * Serves a positional read for a descriptor. A registered I/O interface for that descriptor
 * answers first. Otherwise the session's file is read after seeking, and any failure is logged and
 * rethrown.
 */
package unnamed

import android.util.Log
import com.torbera.filesystems.windows.WimLibIO
import java.io.RandomAccessFile

fun hookPRead(fd: Int, offset: Long, buffer: ByteArray, length: Int): Int {
    try {
        val io = WimLibIO.findInterfaceByFd(fd)
        return if (io != null) {
            io.readAt(offset, buffer, length)
        } else {
            WimLibIO.getHandle(fd)
            val state = WimLibIO.sessions[fd]
            // With no session for the descriptor the caller gets -1.
            if (state == null) {
                WimLibIO.logHookRead("no file is registered for fd=$fd (pread)")
                -1
            } else {
                // Opened read-only once and kept on the session, so later reads reuse it.
                val file = state.file ?: RandomAccessFile(state.path, "r").also { state.file = it }
                file.seek(offset)
                file.read(buffer, 0, length)
            }
        }
    } catch (e: Throwable) {
        Log.e("WimLibIO", "hookPRead internal failure for fd=$fd off=$offset", e)
        throw e
    }
}
