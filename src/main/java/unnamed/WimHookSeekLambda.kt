package unnamed

import android.util.Log
import kotlinx.coroutines.CancellationException
import com.torbera.filesystems.windows.WimLibIO

internal suspend fun WimLibIO.hookSeek(blockDevice: Int, offsetLow: Int, offsetHigh: Long): Long {
    // Any failure other than cancellation is logged, reported and returned as -1 instead of being thrown.
    return try {

        retryIo(SeekRequest(blockDevice, offsetLow, offsetHigh), FallbackHandler(blockDevice))
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (processState: Throwable) {
        Log.e("WimLibIO", "hookSeek failed", processState)
        processState.printStackTrace()
        reportError(processState)
        -1L
    }
}

/** WimLibIO.hookSeek's block (fd, whence, offset), run on Dispatchers.IO: hookSeek above. */
class WimHookSeekLambda(private val fd: Int, private val whence: Int, private val offset: Long) : suspend (kotlinx.coroutines.CoroutineScope) -> Long {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Long = WimLibIO.hookSeek(fd, whence, offset)
}
