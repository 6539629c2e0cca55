/*
 * Runs a WimSetMetaOp through WimLibIO.retryIo for a path and returns the result as an Int, using
 * 0 for any failure.
 */
package unnamed

import android.util.Log
import com.torbera.filesystems.windows.WimLibIO

internal suspend fun setWimMeta(path: String, partIndex: Int, offset: Long, length: Long): Int = try {
    (WimLibIO.retryIo(WimSetMetaOp(path, partIndex, offset, length), PathErrorCallback(path, 3)) as Number).toInt()
} catch (t: Throwable) {
    // Any failure, including a result that is not a Number, is logged and reported, and the call
    // yields 0 instead of throwing.
    Log.e("WimLibIO", "hookLSetMeta failed for $path", t)
    WimLibIO.reportError(t)
    0
}

/** WimLibIO.hookLSetMeta's block (path, attributes, mtime, atime), run on Dispatchers.IO: setWimMeta above. */
class WimSetMetaTask(
    private val path: String,
    private val attributes: Int,
    private val mtimeMs: Long,
    private val atimeMs: Long,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Int {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Int = setWimMeta(path, attributes, mtimeMs, atimeMs)
}
