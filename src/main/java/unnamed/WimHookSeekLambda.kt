package unnamed

import android.util.Log
import com.torbera.filesystems.windows.WimLibIO

internal suspend fun WimLibIO.hookSeek(blockDevice: Int, offsetLow: Int, offsetHigh: Long): Long {
    // Any failure is logged, reported and returned as -1 instead of being thrown.
    return try {

        retryIo(SeekRequest(blockDevice, offsetLow, offsetHigh), FallbackHandler(blockDevice)).toLong()
    } catch (processState: Throwable) {
        Log.e("WimLibIO", "hookSeek failed", processState)
        processState.printStackTrace()
        reportError(processState)
        -1L
    }
}
