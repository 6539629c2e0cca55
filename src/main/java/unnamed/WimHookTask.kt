/*
 * Runs one hooked file operation on a descriptor: fstat when an output array is given, close
 * otherwise. Both paths wrap a HookIoBlock in WimLibIO.retryIo with a FallbackHandler. Any
 * throwable is logged and reported, and the call returns -1.
 */
package unnamed

import android.util.Log
import com.torbera.filesystems.windows.WimLibIO
import kotlinx.coroutines.CoroutineScope

class WimHookTask {
    private var fd = -1
    private var out: LongArray? = null

    /** WimLibIO's hook block: close of fd, or with out the fstat of fd into out. */
    constructor(fd: Int, out: LongArray? = null) {
        this.fd = fd
        this.out = out
    }

    /**
     * hookFStat always returns an Int, so hookClose runs only when out is null.
     */
    suspend fun run(scope: CoroutineScope): Int = out?.let { hookFStat(fd, it) } ?: hookClose(fd, scope)

    suspend fun hookClose(fd: Int, scope: CoroutineScope): Int {
        return try {
            val handler = FallbackHandler(fd, 0)
            // Close uses block kind 0 with the scope as its payload, while fstat uses kind 1 with
            // the stat array.
            val block = HookIoBlock(0, fd, scope, null)
            (WimLibIO.retryIo(block, handler) as Number).toInt()
        } catch (e: Throwable) {
            Log.e("WimLibIO", "hookClose failed", e)
            e.printStackTrace()
            WimLibIO.reportError(e)
            -1
        }
    }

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
