/*
 * Reads exactly length bytes from the device stream by polling, then waits for the device to go
 * idle within overallTimeout. It returns the bytes, or calls fail and returns null if reads stall
 * or the stream ends early.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration.Companion.milliseconds

class TimedStreamReader(
    private val length: Int,
    private val readTimeout: Long,
    private val source: ZsoDevice,
    private val overallTimeout: Long
) {
    suspend fun read(scope: CoroutineScope): ByteArray? {
        val data = ByteArray(length)
        var offset = 0
        var lastProgressTime = System.currentTimeMillis()

        while (offset < length) {
            val currentTime = System.currentTimeMillis()
            
            // The timer resets after every successful read, so readTimeout limits the gap between
            // progress, not the total time.
            if (currentTime - lastProgressTime > readTimeout) {
                fail("Read stall timeout")
                return null
            }

            // Sleeping instead of calling a blocking read keeps the loop reaching the stall check
            // while no data is waiting.
            if (source.stream.available() == 0) {
                delay(50.milliseconds)
                continue
            }

            val bytesRead = source.stream.read(data, offset, length - offset)
            if (bytesRead == -1) {
                fail("Premature end of stream")
                return null
            }

            offset += bytesRead
            lastProgressTime = System.currentTimeMillis()
        }

        // If overallTimeout runs out, withTimeout throws TimeoutCancellationException instead of
        // returning null.
        withTimeout(overallTimeout.milliseconds) {
            source.awaitIdle(readTimeout)
        }

        return data
    }
}
