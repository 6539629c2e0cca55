package unnamed

import java.io.File
import kotlin.coroutines.Continuation

/**
 * The retried body of WimLibIO's path hooks on a native path: op 0 mkdir, 1 rmdir, 2 unlink.
 * Returns 0 on success and -1 when the file system refuses, as the native calls do.
 */
class PathOpBody(
    private val path: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val op: Int,
) : suspend () -> Int {
    override suspend fun invoke(): Int {
        val file = File(path)
        val done = when (op) {
            // A directory that is already there counts as made.
            0 -> file.mkdir() || file.isDirectory
            1 -> file.isDirectory && file.delete()
            else -> !file.isDirectory && file.delete()
        }
        return if (done) 0 else -1
    }
}
