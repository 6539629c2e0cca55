package unnamed

import java.io.File

/**
 * The retried body of WimLibIO.hookLSetMeta on a native path: sets the last-modified time (the
 * access time has no java.io setter) and, for the read-only attribute bit (0x1), makes the file
 * read-only. 0, or -1 when the path is missing or the time can't be set.
 */
class WimSetMetaOp(
    private val path: String,
    private val attributes: Int,
    private val mtimeMs: Long,
    @Suppress("UNUSED_PARAMETER") atimeMs: Long,
) : suspend () -> Int {
    override suspend fun invoke(): Int {
        val file = File(path)
        if (!file.exists() || !file.setLastModified(mtimeMs)) return -1
        if (attributes and 0x1 != 0) file.setReadOnly()
        return 0
    }
}
