/*
 * PageReadCoroutine is a suspend block that reads from descriptor fd at offset into buf through
 * readThroughWimLib, which runs the read under WimLibIO.retryIo with an error callback and turns
 * any throw into -1 after logging and reporting it.
 */
package unnamed

import android.util.Log
import com.torbera.blockdevice.BlockDevice
import com.torbera.filesystems.windows.WimLibIO
import java.io.IOException
import java.io.RandomAccessFile
import kotlinx.coroutines.CoroutineScope

private suspend fun readThroughWimLib(scope: CoroutineScope, fd: Int, offset: Long, buf: ByteArray, len: Int) = try {
    val work = ReadBody(fd, scope, offset, buf, len, null)
    val errorHandler = PWriteErrorCallback(fd, offset, 1)
    WimLibIO.retryIo(work, errorHandler)
} catch (t: Throwable) {
    Log.e("WimLibIO", "hookPRead finally failed for fd=$fd off=$offset", t)
    WimLibIO.reportError(t)
    -1
}

/** WimLibIO.hookPRead's block (offset, buf, fd, count), run on Dispatchers.IO: readThroughWimLib above. */
class PageReadCoroutine(private val offset: Long, private val buf: ByteArray, private val fd: Int, private val count: Int) : suspend (CoroutineScope) -> Int {
    /**
     * Reorders the constructor's fields into the helper's (fd, offset, buf, len) order.
     */
    override suspend fun invoke(scope: CoroutineScope): Int = readThroughWimLib(scope, fd, offset, buf, count)
}
