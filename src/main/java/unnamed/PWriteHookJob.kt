/*
 * Performs a retried positional write of len bytes of buf to fd at offset through WimLibIO.retryIo
 * and returns its Int result, with PWriteErrorCallback(fd, offset, 2) supplying the context text.
 */
package unnamed

import android.util.Log
import com.torbera.filesystems.windows.WimLibIO
import kotlinx.coroutines.CoroutineScope

class PWriteHookJob(
    private val offset: Long,
    private val buf: ByteArray,
    private val fd: Int,
    private val len: Int,
) : suspend (CoroutineScope) -> Int {
    override suspend fun invoke(scope: CoroutineScope): Int {
        return try {
            (WimLibIO.retryIo(PWriteHook(offset, buf, fd, len, null), PWriteErrorCallback(fd, offset, 2)) as Number).toInt()
        } catch (e: Throwable) {
            // When retryIo itself throws, the failure is logged and reported, and -1 is returned
            // instead of rethrowing.
            Log.e("WimLibIO", "hookPWrite finally failed for fd=$fd off=$offset", e)
            WimLibIO.reportError(e)
            -1
        }
    }
}

/** WimLibIO.retryIo for the pwrite body, which is run through its run(). */
private suspend fun WimLibIO.retryIo(block: PWriteHook, context: () -> String): Int = retryIo({ block.run() }, context)
