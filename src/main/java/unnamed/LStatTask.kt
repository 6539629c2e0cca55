package unnamed

import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The retried body of WimLibIO.hookLStat on a native path: fills out with [0] the size, [1] the
 * mode (0x4000 directory or 0x8000 file, with the owner/group/other bits of WimLibIO's
 * parseAccessMode) and [2] the last-modified time in ms; 0, or -1 when the path does not exist.
 */
class LStatTask(
    private val path: String,
    @Suppress("UNUSED_PARAMETER") scope: CoroutineScope?,
    private val out: LongArray,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> Int {
    override suspend fun invoke(): Int {
        val file = File(path)
        if (!file.exists()) return -1
        var mode = if (file.isDirectory) 0x4000 else 0x8000
        if (file.canRead()) mode = mode or 0b100_100_100
        if (file.canWrite()) mode = mode or 0b010_010_010
        if (file.canExecute()) mode = mode or 0b001_001_001
        out[0] = file.length()
        out[1] = mode.toLong()
        out[2] = file.lastModified()
        return 0
    }
}
