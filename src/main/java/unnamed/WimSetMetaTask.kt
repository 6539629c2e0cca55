package unnamed

import android.util.Log
import com.torbera.filesystems.windows.WimLibIO

internal suspend fun setWimMeta(path: String, partIndex: Int, offset: Long, length: Long): Int = try {
    // Once retries fail, the error is logged and reported, and 0 is returned instead of throwing.
    WimLibIO.retryIo(WimSetMetaOp(path, partIndex, offset, length), ErrorCallback(path, 3))
} catch (t: Throwable) {
    Log.e("WimLibIO", "hookLSetMeta failed for $path", t)
    WimLibIO.reportError(t)
    0
}
