/*
 * Serves a read request for a numeric file descriptor into a caller-supplied buffer and returns a
 * byte count. A stream interface registered for the descriptor is preferred. Otherwise the read
 * uses a session whose `RandomAccessFile` is opened lazily and whose position is tracked between
 * calls.
 */
package unnamed

import android.util.Log

import com.torbera.filesystems.windows.WimLibIO

import java.io.RandomAccessFile

import kotlinx.coroutines.CoroutineScope

class WimReadCoroutine(
    private val fileDescriptor: Int,
    private val scope: CoroutineScope,
    private val buffer: ByteArray,
    private val length: Int
) {
    /** The hook caller's suspend-lambda form; the completion is not needed to run it. */
    @Suppress("UNUSED_PARAMETER")
    constructor(fileDescriptor: Int, scope: CoroutineScope, buffer: ByteArray, length: Int, completion: kotlin.coroutines.Continuation<*>?) :
        this(fileDescriptor, scope, buffer, length)

    suspend operator fun invoke(): Int {
        try {
            val stream = WimLibIO.findInterfaceByFd(fileDescriptor)
            if (stream != null) {
                return stream.read(buffer, 0, length)
            }

            WimLibIO.getHandle(fileDescriptor)

            // An unregistered descriptor is logged and reported as -1, the same value the
            // underlying read returns at end of file.
            val session = WimLibIO.sessions[fileDescriptor] ?: run {
                WimLibIO.logHookRead("no file is registered for fd=" + fileDescriptor + " (read)")
                return -1
            }

            // The file is opened read-only on first use and cached on the session for later reads.
            var file: RandomAccessFile? = session.file
            if (file == null) {
                file = RandomAccessFile(session.path, "r")
                session.file = file
            }

            // The session's position is applied before every read, and it advances only by a
            // positive count.
            file.seek(session.position)
            val read = file.read(buffer, 0, length)
            if (read > 0) {
                session.position += read
            }

            return read
        } catch (e: Throwable) {
            // Failures are logged with the descriptor and rethrown to the caller.
            Log.e("WimLibIO", "hookRead internal failure for fd=$fileDescriptor", e)
            throw e
        }
    }
}
