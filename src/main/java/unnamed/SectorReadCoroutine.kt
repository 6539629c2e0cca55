/*
 * Reads sectorCount sectors starting at lba into buffer, making up to four attempts while the
 * device reports open. Each attempt runs under operationGate and reads through a scratch array
 * that is shared under bufferLock and grown as needed. A successful read records timing stats, and
 * any non-cancellation exception is saved as the last error.
 */
package unnamed

import android.util.Log
import java.nio.ByteBuffer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock

suspend fun ClusterIo.readSectors(lba: Long, sectorCount: Int, buffer: ByteBuffer): Boolean {
    val requiredBytes = sectorCount * device.sectorSize

    for (attempt in 0 until 4) {
        if (device.isOpen.value != true) return false

        val result = try {
            operationGate.withLock {
                if (buffer.capacity() < requiredBytes) {
                    Log.e("DiskIO", "Buffer too small for $sectorCount sectors ($requiredBytes bytes). Capacity: ${buffer.capacity()}")
                    return@withLock false
                }

                // When the buffer lacks room, clear() rewinds it so the sectors are written from
                // position zero.
                if (buffer.remaining() < requiredBytes) {
                    buffer.clear()
                }

                // Shared scratch array, grown on demand
                val temp = synchronized(bufferLock) {
                    var scratch = scratchBuffer
                    if (scratch.size < requiredBytes) {
                        scratch = ByteArray(requiredBytes)
                        scratchBuffer = scratch
                    }
                    scratch
                }

                val readStart = System.nanoTime()
                val ok = device.readBlockWith(lba, temp, 0, requiredBytes)
                if (ok) {
                    stats.record(requiredBytes, System.nanoTime() - readStart)
                    buffer.put(temp, 0, requiredBytes)
                }
                ok
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it stops the retry loop instead of counting as a failed
            // read.
            throw e
        } catch (e: Throwable) {
            Log.e("DiskIO", "Exception reading sectors at LBA $lba: ${e.message}", e)
            lastError = e
            lastErrorMessage = e.message?.ifBlank { null } ?: e.javaClass.simpleName
            false
        }

        if (result) {
            return true
        } else {
            Log.w("DiskIO", "Read attempt ${attempt + 1} failed for LBA $lba. Retrying...")
            // The last attempt skips the wait, so only the first three retryDelays entries are
            // used.
            if (attempt < 3 && device.isOpen.value == true) {
                delay(ClusterIo.retryDelays[attempt])
            }
        }
    }
    return false
}
