package unnamed

import com.torbera.filesystems.windows.WimLibIO
import java.io.File
import kotlin.coroutines.Continuation

/**
 * The retried body of WimLibIO's fd hooks: op 0 close (a path session is closed and forgotten; an
 * interface stays open for its owner), op 1 fstat into arg, a LongArray laid out as LStatTask's:
 * [0] size, [1] mode (0x8000 file, 0666), [2] last-modified ms. 0, or -1 for an unknown fd.
 */
class HookIoBlock(
    private val op: Int,
    private val fd: Int,
    private val arg: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> Int {
    override suspend fun invoke(): Int {
        val device = WimLibIO.findInterfaceByFd(fd)
        if (op == 0) {
            if (device != null) return 0
            val state = WimLibIO.sessions.remove(fd) ?: return -1
            WimLibIO.streams.values.remove(state)
            state.file?.close()
            return 0
        }
        val out = arg as LongArray
        if (device != null) {
            out[0] = device.fileLength
            out[2] = 0L
        } else {
            val state = WimLibIO.sessions[fd] ?: return -1
            out[0] = state.file?.length() ?: File(state.path).length()
            out[2] = File(state.path).lastModified()
        }
        out[1] = (0x8000 or WimLibIO.parseAccessMode("rw")).toLong()
        return 0
    }
}
