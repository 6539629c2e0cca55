/*
 * Writes a run of sectors from the buffer to the device at startLba, making up to four attempts
 * while the device reports open. Each attempt holds operationGate, copies the bytes into the
 * device's shared scratch array and writes them; on success it marks the sectors written and
 * records the timing. A failed or throwing attempt rewinds the buffer so that the next attempt
 * resends the same bytes, and it first waits a delay taken from retryDelays.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock
import java.nio.ByteBuffer

class SectorWriteCoroutine(
    private val sectors: Int,
    private val device: ClusterIo,
    private val startLba: Long,
    private val buffer: ByteBuffer
) {
    suspend fun run(): Boolean {
        var success = false
        var attempts = 0
        val byteSize = sectors * device.device.sectorSize
        while (!success && attempts < 4 && device.device.isOpen.value == true) {
            try {
                device.operationGate.withLock {
                    // Too little data counts as a failed attempt and is retried like any other.
                    if (buffer.remaining() < byteSize) {
                        Log.e("DiskIO", "Buffer has insufficient data for $sectors sectors ($byteSize bytes). Remaining: ${buffer.remaining()}")
                    } else {
                        // The scratch array only grows, so one array serves later, smaller writes.
                        val buf = synchronized(device.bufferLock) {
                            if (device.scratchBuffer.size < byteSize) {
                                device.scratchBuffer = ByteArray(byteSize)
                            }
                            device.scratchBuffer
                        }
                        val pos = buffer.position()
                        buffer.get(buf, 0, byteSize)
                        val start = System.nanoTime()
                        success = try {
                            device.device.writeBlockWith(startLba, buf, 0, byteSize)
                        } catch (thr: Throwable) {
                            buffer.position(pos)
                            throw thr
                        }
                        if (success) {
                            device.markSectorsWritten(sectors, startLba)
                            device.writeStats.record(byteSize, System.nanoTime() - start)
                        } else {
                            buffer.position(pos)
                        }
                    }
                }
                if (!success) {
                    Log.e("DiskIO", "Failed to write $sectors sector(s) at LBA $startLba")
                }
            } catch (e: CancellationException) {
                throw e
            } catch (thr: Throwable) {
                Log.e("DiskIO", "Exception writing sectors at LBA $startLba: ${thr.message}", thr)
                device.lastError = thr
                device.lastErrorMessage = thr.message?.takeIf { it.isNotBlank() } ?: thr::class.java.simpleName
            }
            if (!success) {
                val next = attempts + 1
                Log.w("DiskIO", "Write attempt $next failed for LBA $startLba. Retrying...")
                // No wait follows the fourth attempt, so only retryDelays indices 0 to 2 are read.
                if (next < 4 && device.device.isOpen.value == true) {
                    delay(ClusterIo.retryDelays[attempts])
                }
            }
            attempts++
        }
        return success
    }
}
