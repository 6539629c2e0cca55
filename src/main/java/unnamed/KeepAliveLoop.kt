/*
 * Polls a ScsiBlockDevice and probes it only after 5000 ms without activity, ending when either
 * stop flag is set or when a failed probe is judged gone, in which case the device is first marked
 * unavailable.
 */
package unnamed

import kotlin.time.DurationUnit
import kotlinx.coroutines.NonCancellable

import android.util.Log
import java.util.concurrent.CancellationException

private suspend fun keepAliveLoop(device: ScsiBlockDevice) {
    var warned = false
    while (true) {
        if (device.device.isStopped() || device.stopped) return
        val elapsed = System.currentTimeMillis() - device.lastActivity
        val remaining = 5000L - elapsed
        if (remaining > 0) {
            // Sleeps until the idle mark but at least 250 ms; with 4900 ms elapsed, remaining is
            // 100, so it waits 250.
            unnamed.delay(remaining.coerceAtLeast(250).durationOfUnit(DurationUnit.MILLISECONDS))
            continue
        }
        val idleMs = System.currentTimeMillis() - device.lastActivity
        // Idle time is read again, and a probe already in progress defers this one by a full 5000
        // ms.
        if (device.probing || idleMs < 5000L) {
            unnamed.delay(5000L.durationOfUnit(DurationUnit.MILLISECONDS))
            continue
        }
        try {
            val alive = device.probe { device.openIfNeeded() }
            if (alive) warned = false
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Throwable) {
            if (ScsiBlockDevice.isGone(cause)) {
                Log.w("ScsiBlockDevice", "Keep-alive found LUN ${device.lunId} gone; marking it unavailable")
                withContext(Dispatchers.IO + NonCancellable) {
                    device.markUnavailable()
                }
                return
            }
            // Only the first failure after a successful probe is noted
            if (!warned) {
                cause.message
                warned = true
            }
        }
    }
}
