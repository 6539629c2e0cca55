/*
 * Runs FSetMetaJob for fd through WimLibIO.retryIo with FallbackHandler(fd, 1) and returns its
 * result.
 */
package unnamed

import android.util.Log
import com.torbera.filesystems.windows.WimLibIO

class FdSetMetaCall(
    private val fd: Int,
    private val mode: Int,
    private val accessTime: Long,
    private val modTime: Long
) {
    suspend fun run(): Int {
        return try {
            WimLibIO.retryIo(
                { FSetMetaJob(fd, mode, accessTime, modTime).run() },
                FallbackHandler(fd, 1)
            )
        } catch (t: Throwable) {
            // Any throwable from the retry or the job is logged, reported, and turned into 0.
            Log.e("WimLibIO", "hookFSetMeta failed for fd=$fd", t)

            WimLibIO.reportError(t)
            0
        }
    }
}
