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
