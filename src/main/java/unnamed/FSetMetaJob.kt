package unnamed

import com.torbera.filesystems.windows.WimLibIO
import java.io.File

/**
 * The retried body of WimLibIO.hookFSetMeta: sets the last-modified time of the file behind a path
 * session (an interface has no times to set) and, for the read-only attribute bit (0x1), makes it
 * read-only. 0, or -1 for an unknown fd or a time that can't be set.
 */
class FSetMetaJob(
    private val fd: Int,
    private val attributes: Int,
    private val mtimeMs: Long,
    @Suppress("UNUSED_PARAMETER") atimeMs: Long,
) {
    fun run(): Int {
        if (WimLibIO.findInterfaceByFd(fd) != null) return 0
        val state = WimLibIO.sessions[fd] ?: return -1
        val file = File(state.path)
        if (!file.setLastModified(mtimeMs)) return -1
        if (attributes and 0x1 != 0) file.setReadOnly()
        return 0
    }
}
