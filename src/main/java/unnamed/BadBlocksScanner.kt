package unnamed

import android.util.Log
import com.torbera.blockdevice.BlockDevice
import java.util.HashSet
import kotlin.random.Random
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * The bad-blocks scan and the usable-capacity probe (fake-capacity check), with the block helpers
 * they share; these members stood in DriveUtils beside unrelated helpers.
 */
object BadBlocksScanner {
    const val BLOCK_SIZE = 524288
    private const val TAG_BAD_BLOCKS = "BadBlocksChecker"
    private const val TAG_CAPACITY = "UsableCapacity"

    /** Fill patterns per test pattern, one value per pass. */
    @JvmField
    val PATTERNS: Array<IntArray> = arrayOf(
        intArrayOf(85, 0, 0, 0),
        intArrayOf(85, 170, 0, 0),
        intArrayOf(0, 255, 85, 170),
        intArrayOf(0, 255, 51, 204),
        intArrayOf(0, 255, 1864135, 14913080),
    )

    /**
     * Compares one block against the expected pattern. When [stampOffset] is not negative,
     * the 8 bytes at that offset must hold the little-endian [blockIndex] instead.
     */
    @JvmStatic
    fun blockMatches(
        actual: ByteArray,
        actualOffset: Int,
        expected: ByteArray,
        expectedOffset: Int,
        stampOffset: Int,
        blockIndex: Long,
    ): Boolean {
        // Without a stamp the whole 524288-byte block must match. With one, the bytes before
        // and after the 8 stamp bytes must match and the stamp must equal [blockIndex]
        // little-endian. Example: index 258 expects 02 01 00 00 00 00 00 00.
        if (stampOffset < 0) {
            return regionEquals(actualOffset, expectedOffset, BLOCK_SIZE, actual, expected)
        }
        if (regionEquals(actualOffset, expectedOffset, stampOffset, actual, expected)) {
            var index = blockIndex
            for (k in 0 until 8) {
                if (actual[actualOffset + stampOffset + k] != (index and 0xffL).toByte()) {
                    return false
                }
                index = index ushr 8
            }
            val after = stampOffset + 8
            return regionEquals(actualOffset + after, expectedOffset + after, BLOCK_SIZE - after, actual, expected)
        }
        return false
    }

    @JvmStatic
    fun recordBlockResult(
        set: HashSet<Long>,
        report: BlockReport,
        blockIndex: Long,
        mode: BlockErrorKind,
    ) {
        // A block is counted once across all passes and phases, and only the first failure
        // kind is tallied for it.
        if (!set.add(blockIndex)) return
        report.badBlockCount++
        report.badBlockIndices.add(blockIndex)
        when (mode) {
            BlockErrorKind.READ -> report.readErrors++
            BlockErrorKind.WRITE -> report.writeErrors++
            BlockErrorKind.CORRUPTION -> report.corruptionErrors++
        }
    }

    @JvmStatic
    fun regionEquals(
        firstOffset: Int,
        secondOffset: Int,
        length: Int,
        first: ByteArray,
        second: ByteArray,
    ): Boolean {
        for (idx in 0 until length) {
            if (first[firstOffset + idx] != second[secondOffset + idx]) return false
        }
        return true
    }

    suspend fun writeAndVerify(
        device: BlockDevice,
        offset: Long,
        buffer: ByteArray,
        length: Int,
        bufferOffset: Int,
    ): Boolean {
        return try {
            device.writeBlocks(offset, buffer, bufferOffset, length) == length
        } catch (e: Throwable) {
            Log.w(TAG_BAD_BLOCKS, "Write failed at byte offset $offset", e)
            false
        }
    }

    /**
     * Writes the test pattern over the whole device and reads it back, pass by pass.
     * With [detectFakes], the first pass stamps each block with its index so that
     * wrapped-around (fake capacity) storage shows up as corruption.
     */
    suspend fun runBadBlockScan(
        device: BlockDevice,
        pattern: PassMode,
        detectFakes: Boolean,
        onProgress: suspend (ProgressInfo2) -> Unit,
        isCancelled: () -> Boolean,
    ): BlockReport {
        val report = BlockReport()
        val passes = pattern.passes.toInt()
        val patternIndex = pattern.ordinal
        val totalBlocks = device.size / BLOCK_SIZE.toLong()
        if (totalBlocks <= 0L) {
            report.aborted = true
            return report
        }
        // A third buffer is needed only to hold the index-stamped copy of each batch.
        val bufferCount = if (detectFakes) 3 else 2
        val runtime = Runtime.getRuntime()
        // Budget a quarter of the heap that is currently free. Example: 256 MiB free gives 64 MiB;
        // with 2 buffers of 512 KiB per block that is 64 blocks per batch, then clamped to 1..128.
        val availableHeap = (runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory())) / 4L
        val bytesPerBatchBlock = bufferCount * BLOCK_SIZE.toLong()
        var batchBlocks = ((if (availableHeap < bytesPerBatchBlock) bytesPerBatchBlock else availableHeap) / bytesPerBatchBlock).toInt()
        if (128 <= batchBlocks) {
            batchBlocks = 128
        }
        if (batchBlocks < 1) {
            batchBlocks = 1
        }

        var batchBytes: Int
        lateinit var writeBuffer: ByteArray
        lateinit var readBuffer: ByteArray
        lateinit var stampBuffer: ByteArray
        while (true) {
            batchBytes = batchBlocks * BLOCK_SIZE
            try {
                writeBuffer = ByteArray(batchBytes)
                readBuffer = ByteArray(batchBytes)
                stampBuffer = if (detectFakes) ByteArray(batchBytes) else writeBuffer
                Log.i(
                    TAG_BAD_BLOCKS,
                    "Allocated I/O buffers: $batchBlocks blocks/batch (${batchBytes / 1024 / 1024}MB each, $bufferCount buffer(s))",
                )
                break
            } catch (e: Throwable) {
                // On allocation failure the batch is halved and retried; only a failure at one
                // block per batch is rethrown.
                if (batchBlocks <= 1) {
                    throw e
                }
                Log.w(TAG_BAD_BLOCKS, "OOM allocating $batchBlocks blocks/batch, halving and retrying")
                batchBlocks /= 2
            }
        }

        val blocksPerBatch = batchBytes / BLOCK_SIZE
        val badBlocks = HashSet<Long>()
        val stampOffset = if (detectFakes) {
            // Any offset below 524280 leaves room for the 8-byte stamp inside a 524288-byte block;
            // the highest stamp byte lands at 524286.
            Random(System.nanoTime()).nextInt(0, 524280)
        } else {
            -1
        }
        Log.i(
            TAG_BAD_BLOCKS,
            "Starting Bad Blocks check: $passes passes, pattern $pattern, detectFakes=$detectFakes",
        )

        scan@ for (pass in 0 until passes) {
            if (isCancelled()) {
                report.canceled = true
                break
            }
            // Only the first four passes have values, so [passes] must not exceed the width of the
            // pattern rows.
            val value = PATTERNS[patternIndex][pass]
            if (value == 0) {
                for (p in 0 until batchBytes) {
                    writeBuffer[p] = 0
                }
            } else {
                // Repeat the significant bytes of the pattern value, most significant first.
                val valueBytes = ByteArray(4)
                var count = 0
                var rest = value
                while (count < 4 && rest != 0) {
                    valueBytes[count] = (rest and 0xff).toByte()
                    rest = rest ushr 8
                    count++
                }
                val top = if (count != 0) count - 1 else 0
                var index = top
                for (p in 0 until batchBytes) {
                    writeBuffer[p] = valueBytes[index]
                    index = if (index == 0) top else index - 1
                }
            }
            // Only pass 0 stamps block indices. Later passes and the read-back of non-stamped
            // passes compare against the plain pattern (stampAt = -1).
            val stamp = detectFakes && pass == 0
            val stampAt = if (stamp) stampOffset else -1

            var block = 0L
            while (block < totalBlocks) {
                if (isCancelled()) {
                    report.canceled = true
                    break@scan
                }
                // Scanning stops as aborted once 256 distinct bad blocks are recorded; the same
                // check follows every new record inside the retry loops.
                if (badBlocks.size >= 256) {
                    report.aborted = true
                    break@scan
                }
                CancellationCheck.waitWhile { isCancelled() }
                val count = minOf(blocksPerBatch.toLong(), totalBlocks - block).toInt()
                val bytes = count * BLOCK_SIZE
                val offset = block * BLOCK_SIZE.toLong()
                val data: ByteArray
                if (stamp) {
                    // The stamp buffer starts as a copy of the pattern, so only the 8 stamped
                    // bytes per block differ from [writeBuffer].
                    System.arraycopy(writeBuffer, 0, stampBuffer, 0, bytes)
                    for (k in 0 until count) {
                        val at = k * BLOCK_SIZE + stampOffset
                        var index = block + k
                        for (b in 0 until 8) {
                            stampBuffer[at + b] = (index and 0xffL).toByte()
                            index = index ushr 8
                        }
                    }
                    data = stampBuffer
                } else {
                    data = writeBuffer
                }
                // A failed batch write is retried block by block, so that only the blocks that
                // actually fail are recorded as bad.
                if (!writeAndVerify(device, offset, data, bytes, 0)) {
                    for (k in 0 until count) {
                        if (isCancelled()) {
                            report.canceled = true
                            break@scan
                        }
                        val index = block + k
                        if (!writeAndVerify(device, index * BLOCK_SIZE.toLong(), data, BLOCK_SIZE, k * BLOCK_SIZE)) {
                            recordBlockResult(badBlocks, report, index, BlockErrorKind.WRITE)
                            if (badBlocks.size >= 256) {
                                report.aborted = true
                                break@scan
                            }
                        }
                    }
                }
                block += count
                val percent = if (totalBlocks <= 0L) {
                    0.0f
                } else if (block >= totalBlocks) {
                    100.0f
                } else {
                    block * 100.0f / totalBlocks
                }
                onProgress(
                    ProgressInfo2(
                        AccessMode.WRITE, pass, passes, value, (percent / 2.0f + pass * 100.0f) / passes,
                        block, totalBlocks, report.readErrors, report.writeErrors, report.corruptionErrors,
                        report.badBlockCount,
                    ),
                )
            }

            if (isCancelled()) {
                report.canceled = true
                break
            }

            block = 0L
            while (block < totalBlocks) {
                if (isCancelled()) {
                    report.canceled = true
                    break@scan
                }
                if (badBlocks.size >= 256) {
                    report.aborted = true
                    break@scan
                }
                CancellationCheck.waitWhile { isCancelled() }
                val count = minOf(blocksPerBatch.toLong(), totalBlocks - block).toInt()
                val bytes = count * BLOCK_SIZE
                val offset = block * BLOCK_SIZE.toLong()
                // After a successful batch read every block is compared. After a failed batch read
                // each block is re-read alone, so read errors and corruption are told apart per
                // block.
                if (readAndVerify(device, offset, readBuffer, bytes, 0)) {
                    for (k in 0 until count) {
                        val index = block + k
                        val at = k * BLOCK_SIZE
                        // The expected data is [writeBuffer]; for a stamped pass the stamp region
                        // is checked against the block index instead.
                        if (!blockMatches(readBuffer, at, writeBuffer, at, stampAt, index)) {
                            recordBlockResult(badBlocks, report, index, BlockErrorKind.CORRUPTION)
                            if (badBlocks.size >= 256) {
                                report.aborted = true
                                break@scan
                            }
                        }
                    }
                } else {
                    for (k in 0 until count) {
                        if (isCancelled()) {
                            report.canceled = true
                            break@scan
                        }
                        val index = block + k
                        val at = k * BLOCK_SIZE
                        if (!readAndVerify(device, index * BLOCK_SIZE.toLong(), readBuffer, BLOCK_SIZE, at)) {
                            recordBlockResult(badBlocks, report, index, BlockErrorKind.READ)
                        } else if (!blockMatches(readBuffer, at, writeBuffer, at, stampAt, index)) {
                            recordBlockResult(badBlocks, report, index, BlockErrorKind.CORRUPTION)
                        }
                        if (badBlocks.size >= 256) {
                            report.aborted = true
                            break@scan
                        }
                    }
                }
                block += count
                val percent = if (totalBlocks <= 0L) {
                    0.0f
                } else if (block >= totalBlocks) {
                    100.0f
                } else {
                    block * 100.0f / totalBlocks
                }
                onProgress(
                    ProgressInfo2(
                        AccessMode.READ, pass, passes, value, (percent / 2.0f + (pass * 100.0f + 50.0f)) / passes,
                        block, totalBlocks, report.readErrors, report.writeErrors, report.corruptionErrors,
                        report.badBlockCount,
                    ),
                )
            }
        }

        Log.i(
            TAG_BAD_BLOCKS,
            "Bad Blocks check finished. ${report.badBlockCount} bad block(s) (${report.readErrors}/" +
                "${report.writeErrors}/${report.corruptionErrors} read/write/corruption), " +
                "canceled=${report.canceled}, aborted=${report.aborted}",
        )
        return report
    }

    /**
     * Binary-searches the highest offset that still holds written data, for drives that
     * report more capacity than they have. Returns null when cancelled or unusable.
     */
    suspend fun findUsableCapacity(
        device: BlockDevice,
        minimumSize: Long,
        probeSize: Int,
        granularity: Long,
        isCancelled: () -> Boolean,
    ): Long? {
        val claimed = device.size
        // Preconditions: a positive claimed size and block size, a claimed size of at least
        // [minimumSize], 1 <= probeSize <= minimumSize, and a positive granularity; otherwise
        // null.
        if (claimed <= 0L || device.blockSize <= 0 || claimed < minimumSize) return null
        val probeBytes = probeSize.toLong()
        if (1L > probeBytes || probeBytes > minimumSize || granularity <= 0L) return null

        // A verified probe just below the claimed end means the full claimed size is usable, so no
        // search is done.
        if (probeCapacity(device, claimed - probeBytes, probeSize)) {
            return claimed
        }
        Log.w(TAG_CAPACITY, "tail probe failed at ${claimed - probeBytes}; drive reports $claimed but is smaller")
        if (!probeCapacity(device, minimumSize - probeBytes, probeSize)) {
            Log.e(TAG_CAPACITY, "even the minimum $minimumSize does not verify -- drive unusable")
            return null
        }

        // Invariant: [good] always ends a verified probe and [bad] a failed one. Each probe covers
        // the probeSize bytes that end at the tested size.
        var good = minimumSize
        var bad = claimed
        while (bad - good > granularity) {
            if (isCancelled()) {
                return null
            }
            val mid = (bad - good) / 2L + good
            if (probeCapacity(device, mid - probeSize, probeSize)) {
                good = mid
            } else {
                bad = mid
            }
        }
        // Rounds down to the granularity unless that falls below the minimum. Example: good = 30
        // GiB + 700 KiB with granularity 1 MiB gives 30 GiB.
        val aligned = good / granularity * granularity
        val usable = if (aligned >= minimumSize) aligned else good
        Log.w(TAG_CAPACITY, "usable capacity resolved to $usable of a claimed $claimed")
        return usable
    }

    /**
     * Writes random data at [offset], reads it back and compares, then restores the
     * original bytes.
     */
    suspend fun probeCapacity(device: BlockDevice, offset: Long, probeSize: Int): Boolean {
        // The probe must lie wholly inside the reported size.
        if (offset < 0L || probeSize + offset > device.size) return false
        val original = ByteArray(probeSize)
        val pattern = ByteArray(probeSize)
        Random.nextBytes(pattern)
        val readBack = ByteArray(probeSize)
        val read = try {
            device.readBlocks(offset, original, 0, probeSize)
        } catch (thrown: Throwable) {
            Log.w(TAG_CAPACITY, "probe at $offset could not read the original bytes", thrown)
            return false
        }
        // Nothing has been written yet at this point, so no restore is needed.
        if (read != probeSize) return false
        try {
            if (device.writeBlocks(offset, pattern, 0, probeSize) != probeSize) return false
            if (device.readBlocks(offset, readBack, 0, probeSize) != probeSize) return false
            return readBack.contentEquals(pattern)
        } catch (thrown: Throwable) {
            Log.w(TAG_CAPACITY, "probe at $offset failed", thrown)
            return false
        } finally {
            // The original bytes are written back even when the coroutine is cancelled, and also
            // after a mismatch or an error.
            withContext(NonCancellable) {
                try {
                    device.writeBlocks(offset, original, 0, probeSize)
                } catch (thrown: Throwable) {
                    Log.w(TAG_CAPACITY, "probe at $offset could not restore the original bytes", thrown)
                }
            }
        }
    }

    suspend fun readAndVerify(
        device: BlockDevice,
        offset: Long,
        buffer: ByteArray,
        length: Int,
        bufferOffset: Int,
    ): Boolean {
        return try {
            device.readBlocks(offset, buffer, bufferOffset, length) == length
        } catch (e: Throwable) {
            Log.w(TAG_BAD_BLOCKS, "Read failed at byte offset $offset", e)
            false
        }
    }
}
