package unnamed

import android.util.Log
import com.torbera.blockdevice.BlockDevice
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException
import java.util.Random

/**
 * Reads an erased device back ("WipeVerifier"): every byte in full mode, fixed and random 64 KiB
 * windows in sampled mode. These members stood in DiskImageOps beside unrelated helpers.
 */
object WipeVerifier {
    // Reads the whole device in 1 MiB chunks and checks that every byte is zero.
    suspend fun verifyFull(
        device: BlockDevice,
        size: Long,
        seed: Long,
        onProgress: (Long, Long) -> Unit,
        isCancelled: () -> Boolean
    ): VerificationInfo {
        val mode = SamplingMode.FULL
        // The buffer holds one 1 MiB chunk; the last chunk is shorter when size is not a multiple
        // of it.
        val buffer = ByteArray(1048576)
        var offset = 0L
        var chunksRead = 0L
        var bytesRead = 0L
        var dirtyChunks = 0L
        var firstDirtyOffset = -1L
        var readErrors = 0L
        var consecutiveErrors = 0
        var lastReported = 0L
        while (true) {
            if (offset >= size) {
                onProgress(size, size)
                return finalResult(mode, chunksRead, bytesRead, seed, dirtyChunks, firstDirtyOffset, readErrors)
            }
            if (isCancelled()) {
                return partialResult(mode, chunksRead, bytesRead, seed, dirtyChunks, firstDirtyOffset, readErrors)
            }
            val length = minOf(1048576L, size - offset).toInt()
            val read = readChunk(device, offset, buffer, length)
            if (read > 0) {
                chunksRead++
                bytesRead += read
                var dirtyIndex = -1
                for (k in 0 until read) {
                    if (buffer[k].toInt() != 0) {
                        dirtyIndex = k
                        break
                    }
                }
                if (dirtyIndex >= 0) {
                    dirtyChunks++
                    if (firstDirtyOffset < 0L) {
                        // The first non-zero position is stored as an absolute device offset, not
                        // an offset within the chunk.
                        firstDirtyOffset = dirtyIndex + offset
                    }
                }
                offset += read
                consecutiveErrors = 0
            } else {
                readErrors++
                consecutiveErrors++
                if (consecutiveErrors >= 64) {
                    onProgress(offset, size)
                    return partialResult(mode, chunksRead, bytesRead, seed, dirtyChunks, firstDirtyOffset, readErrors)
                }
                // skip the unreadable chunk
                offset += length
            }
            // Progress is reported at most once per 16 MiB of offset. Skipped unreadable chunks
            // count toward it.
            if (offset - lastReported >= 16777216L) {
                onProgress(offset, size)
                lastReported = offset
            }
        }
    }

    // Returns the number of bytes read, or -1 when the read failed.
    suspend fun readChunk(device: BlockDevice, offset: Long, buffer: ByteArray, length: Int): Int {
        return try {
            device.readBlocks(offset, buffer, 0, length)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.w("WipeVerifier", "Verification read failed at " + offset + ": " + e.message)
            -1
        }
    }

    // Checks fixed and random 64 KiB samples spread over the device for non-zero bytes.
    suspend fun verifySampled(
        device: BlockDevice,
        size: Long,
        blockSize: Int,
        seed: Long,
        onProgress: (Long, Long) -> Unit,
        isCancelled: () -> Boolean
    ): VerificationInfo {
        // A blockSize below 1 is treated as 1, so the aligned-offset division never divides by
        // zero.
        val alignment = (if (blockSize < 1) 1 else blockSize).toLong()
        // limit is the highest start for a full 64 KiB window. It is clamped to 0 for devices
        // smaller than one window, which then get a single sample at 0.
        var limit = size - 65536L
        if (limit < 0L) {
            limit = 0L
        }
        // Capacity covers 2 ends, 15 evenly spaced points and 2048 random points. The set drops
        // offsets that align to the same value and keeps insertion order, so a given seed always
        // yields the same sample order.
        val offsets = LinkedHashSet<Long>(2068)
        addAligned(limit, alignment, offsets, 0L)
        addAligned(limit, alignment, offsets, limit)
        // Evenly spaced points fall at size/16 steps, before alignment. Example: size 1,000,000
        // with 4096-byte blocks puts part 1 at 62,500, aligned down to 61,440.
        for (part in 1 until 16) {
            addAligned(limit, alignment, offsets, size / 16L * part)
        }
        // The seed is returned in the result, so the same random offsets can be regenerated.
        val random = Random(seed)
        for (n in 0 until 2048) {
            addAligned(limit, alignment, offsets, if (limit <= 0L) 0L else (random.nextDouble() * limit).toLong())
        }
        val samples = offsets.toList()
        val buffer = ByteArray(65536)
        var total = 0L
        for (offset in samples) {
            // total is the expected byte count used as the progress denominator. The last window
            // can be shorter than 64 KiB when size is below 64 KiB.
            total += minOf(65536L, size - offset)
        }
        val mode = SamplingMode.SAMPLED
        var chunksRead = 0L
        var bytesRead = 0L
        var dirtyChunks = 0L
        var firstDirtyOffset = -1L
        var readErrors = 0L
        for ((index, offset) in samples.withIndex()) {
            if (isCancelled()) {
                return partialResult(mode, chunksRead, bytesRead, seed, dirtyChunks, firstDirtyOffset, readErrors)
            }
            val length = minOf(65536L, size - offset).toInt()
            // With a zero size the only sample has length 0 and is skipped, so chunksRead stays 0
            // and the result is INCOMPLETE.
            if (length <= 0) continue
            val read = readChunk(device, offset, buffer, length)
            if (read <= 0) {
                readErrors++
                continue
            }
            chunksRead++
            bytesRead += read
            var dirtyIndex = -1
            for (k in 0 until read) {
                if (buffer[k].toInt() != 0) {
                    dirtyIndex = k
                    break
                }
            }
            if (dirtyIndex >= 0) {
                dirtyChunks++
                if (firstDirtyOffset < 0L) {
                    firstDirtyOffset = offset + dirtyIndex
                }
            }
            // Progress goes out every 64 samples (bytes read against the expected total), plus
            // once after the loop.
            if (index % 64 == 0) {
                onProgress(bytesRead, total)
            }
        }
        onProgress(bytesRead, total)
        return finalResult(mode, chunksRead, bytesRead, seed, dirtyChunks, firstDirtyOffset, readErrors)
    }

    @JvmStatic
    fun finalResult(
        mode: SamplingMode,
        chunksChecked: Long,
        bytesChecked: Long,
        seed: Long,
        dirtyChunks: Long,
        firstDirtyOffset: Long,
        readErrors: Long
    ): VerificationInfo {
        // Any non-zero chunk means FAILED, even when read errors also occurred. No chunks
        // read, or any read error, gives INCOMPLETE.
        val status = if (dirtyChunks > 0L) {
            TestOutcome.FAILED
        } else if (chunksChecked == 0L || readErrors > 0L) {
            TestOutcome.INCOMPLETE
        } else {
            TestOutcome.PASSED
        }
        return VerificationInfo(mode, status, chunksChecked, bytesChecked, seed, dirtyChunks, firstDirtyOffset, readErrors)
    }

    @JvmStatic
    fun partialResult(
        mode: SamplingMode,
        chunksChecked: Long,
        bytesChecked: Long,
        seed: Long,
        dirtyChunks: Long,
        firstDirtyOffset: Long,
        readErrors: Long
    ): VerificationInfo {
        // A stopped run is never PASSED: it is FAILED if dirt was already found, otherwise
        // INCOMPLETE.
        return VerificationInfo(
            mode,
            if (dirtyChunks > 0L) TestOutcome.FAILED else TestOutcome.INCOMPLETE,
            chunksChecked,
            bytesChecked,
            seed,
            dirtyChunks,
            firstDirtyOffset,
            readErrors
        )
    }

    // Clamps the offset into [0, limit] and rounds it down to the alignment.
    @JvmStatic
    fun addAligned(limit: Long, alignment: Long, offsets: LinkedHashSet<Long>, offset: Long) {
        offsets.add(offset.coerceIn(0L, limit) / alignment * alignment)
    }
}
