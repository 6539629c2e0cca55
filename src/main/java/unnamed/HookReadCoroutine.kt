package unnamed

import android.util.Log

import com.torbera.filesystems.windows.WimLibIO

import kotlinx.coroutines.CoroutineScope

internal suspend fun hookReadCoroutine(
    scope: CoroutineScope,
    dupFd: Int,
    buf: ByteArray,
    count: Int
): Int = try {
    // Any failure left after the retries is logged, reported, and returned as -1 rather than
    // thrown.
    WimLibIO.retryIo(
        WimReadCoroutine(dupFd, scope, buf, count, null),
        FallbackHandler(dupFd, 4)
    )
} catch (e: Throwable) {
    Log.e("WimLibIO", "hookRead finally failed for fd=$dupFd", e)
    WimLibIO.reportError(e)
    -1
}
