package unnamed

import android.util.Log
import com.torbera.filesystems.windows.WimLibIO

suspend fun wimTruncateCall(fd: Int, length: Long): Int = try {
    WimLibIO.retryIo(
        operation = WimFileResizer(fd, length),
        errorHandler = PWriteErrorCallback(fd, length)
    )
} catch (e: Throwable) {
    // Any failure, errors included, is logged and reported as -1.
    Log.e("WimLibIO", "hookFTruncate failed for fd $fd, length $length", e)
    -1
}

/** WimLibIO.retryIo under the argument names this file gives it; the resizer's result is an Int. */
private suspend fun WimLibIO.retryIo(operation: kotlin.coroutines.Continuation<*>, errorHandler: Function0<*>): Int =
    (retryIo(operation, errorHandler) as Number).toInt()

/** WimLibIO.hookFTruncate's block (fd, length), run on Dispatchers.IO: wimTruncateCall above. */
class WimTruncateCall(private val fd: Int, private val length: Long) : suspend (kotlinx.coroutines.CoroutineScope) -> Int {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Int = wimTruncateCall(fd, length)
}
