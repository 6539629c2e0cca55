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

/** WimLibIO.retryIo for the read body, which is run through its invoke(). */
private suspend fun WimLibIO.retryIo(block: WimReadCoroutine, context: () -> String): Int = retryIo({ block() }, context)

/** WimLibIO.hookRead's block (fd, buf, count), run on Dispatchers.IO: hookReadCoroutine above. */
class HookReadCoroutine(private val fd: Int, private val buf: ByteArray, private val count: Int) : suspend (CoroutineScope) -> Int {
    override suspend fun invoke(scope: CoroutineScope): Int = hookReadCoroutine(scope, fd, buf, count)
}
