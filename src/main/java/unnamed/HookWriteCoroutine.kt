package unnamed

import android.util.Log
import com.torbera.filesystems.windows.WimLibIO
import kotlinx.coroutines.CoroutineScope

/**
 * Publishes from..1 one second apart, then 0; a non-positive from publishes only 0.
 */
suspend fun countdown(scope: CoroutineScope, from: Int) {
    for (i in from downTo 1) {
        scope.checkActive()
        _adTypeData.value = i
        delay(1000.durationOfUnitInt(TimeUnits.MILLISECONDS))
    }
    _adTypeData.value = 0
}

suspend fun hookWrite(fd: Int, buf: ByteArray, count: Int): Int = try {
    (WimLibIO.retryIo(WimLibWriteHook(fd, buf, count)) { _, e ->
        Log.e("WimLibIO", "hookWrite finally failed for fd=$fd", e)
        WimLibIO.reportError(e)
    } as Number).toInt()
} catch (e: Throwable) {
    Log.e("WimLibIO", "hookWrite finally failed for fd=$fd", e)
    WimLibIO.reportError(e)
    -1
}
