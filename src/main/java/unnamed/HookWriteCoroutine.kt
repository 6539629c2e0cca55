package unnamed

import android.util.Log
import com.torbera.filesystems.windows.WimLibIO
import kotlinx.coroutines.CoroutineScope

suspend fun hookWrite(fd: Int, buf: ByteArray, count: Int): Int {
    var reported = false
    return try {
        (WimLibIO.retryIo(WimLibWriteHook(fd, buf, count)) { _, e ->
            Log.e("WimLibIO", "hookWrite finally failed for fd=$fd", e)
            WimLibIO.reportError(e)
            reported = true
        } as Number).toInt()
    } catch (e: Throwable) {
        if (!reported) {
            Log.e("WimLibIO", "hookWrite finally failed for fd=$fd", e)
            WimLibIO.reportError(e)
        }
        -1
    }
}

/**
 * WimLibIO.retryIo with a callback for the error that is left after the last retry; the error is
 * then rethrown.
 */
private suspend fun <T> WimLibIO.retryIo(block: suspend () -> T, onFailure: (Int, Throwable) -> Unit): T = try {
    retryIo(block) { "hookWrite" }
} catch (e: Throwable) {
    onFailure(10, e)
    throw e
}

/** WimLibIO.hookWrite's block (fd, buf, count), run on Dispatchers.IO: hookWrite above. */
class HookWriteCoroutine(private val fd: Int, private val buf: ByteArray, private val count: Int) : suspend (CoroutineScope) -> Int {
    override suspend fun invoke(scope: CoroutineScope): Int = hookWrite(fd, buf, count)
}
