package unnamed

import android.util.Log
import com.torbera.filesystems.windows.WimLibIO
import kotlinx.coroutines.CoroutineScope

class WimHookTask {
    suspend fun runBackground(fd: Int, fragment: GameConverterFragment) {
        Coroutines.withContext(MainDispatchers.ioDispatcher, BackgroundTaskCoroutine2(fd, fragment, null))
    }

    /**
     * Any throwable is logged, reported and turned into -1, so the caller gets a status code
     * instead of an exception.
     */
    suspend fun hookClose(fd: Int, scope: CoroutineScope): Int {
        return try {
            val handler = FallbackHandler(fd, 0)
            val block = HookIoBlock(0, fd, scope, null)
            (WimLibIO.retryIo(block, handler) as Number).toInt()
        } catch (e: Throwable) {
            Log.e("WimLibIO", "hookClose failed", e)
            e.printStackTrace()
            WimLibIO.reportError(e)
            -1
        }
    }

    /**
     * Same contract as hookClose: the retried result as an Int, or -1 after logging.
     */
    suspend fun hookFStat(path: Int, stat: LongArray?): Int {
        return try {
            val handler = FallbackHandler(path, 2)
            val block = HookIoBlock(1, path, stat, null)
            (WimLibIO.retryIo(block, handler) as Number).toInt()
        } catch (e: Throwable) {
            Log.e("WimLibIO", "hookFStat failed", e)
            e.printStackTrace()
            WimLibIO.reportError(e)
            -1
        }
    }
}
