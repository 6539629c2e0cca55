/*
 * Measures block-device write speed by writing one buffer over a block-aligned region, either
 * sequentially or at seeded random block offsets. Each chunk is first read from the same offset
 * into the payload, so the timed write puts back the bytes already there. Only the write calls are
 * timed, and progress is reported after each chunk. Cancellation, a destroyed fragment, a short
 * read or a failed write ends the loop.
 */
package unnamed

import com.torbera.blockdevice.BlockDevice
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlin.math.max
import kotlin.math.min

class BenchmarkWriteCoroutine(
    private val benchmark: BenchmarkFragment,
    private val device: BlockDevice,
    private val minBytes: Long,
    private val seed: Int,
    private val randomOffsets: Boolean,
    private val range: Pair<Int, Int>
) {
    suspend fun run(scope: CoroutineScope): SpeedResult? {
        val blockSize = device.getBlockSize()
        val bufferSize = BenchmarkFragment.computeBufferSize(blockSize)
        val totalBytes = BenchmarkFragment.alignToBlock(
            bufferSize,
            max(minBytes, bufferSize.toLong())
        )
        
        if (totalBytes <= 0) {
            CrashReporter.log("Write benchmark size is too small")
            return null
        }
        
        val maxOffset = max(device.getSize() - totalBytes, 0L)
        val offsetRange = BenchmarkFragment.alignToBlock(device.getBlockSize(), maxOffset)
        
        var baseOffset = 0L
        if (offsetRange > 0) {
            val slots = (offsetRange / device.getBlockSize()) + 1
            // The seed picks one of the aligned start slots; e.g. an offsetRange of 8192 and a
            // block size of 512 give 17 slots, and seed 40 gives slot 6, so the base is 3072.
            baseOffset = (seed % slots) * device.getBlockSize()
        }
        
        val payload = BenchmarkFragment.allocateBuffer(bufferSize)
        val rngSeed = seed + 42
        val rng = Random(rngSeed.toLong())
        var bytesWritten = 0L
        var writeNanos = 0L
        
        while (bytesWritten < totalBytes && scope.isActive && !benchmark.destroyed) {
            CancellationCheck.waitWhile(SampleReadTask(benchmark, 2))
            
            val remaining = (totalBytes - bytesWritten).toInt()
            val chunk = min(bufferSize, remaining)
            
            val offset = if (randomOffsets) {
                // The index runs from 0 to slotCount, so the chunk ends inside the region; e.g.
                // totalBytes 4096, chunk 1024 and block 512 give indices 0 to 6, with the last
                // offset at base+3072.
                val slotCount = (totalBytes - chunk) / blockSize
                val index = if (slotCount > 0) rng.nextLong(slotCount + 1) else 0L
                baseOffset + index * blockSize
            } else {
                baseOffset + bytesWritten
            }
            
            val warmup = device.readBlocks(offset, payload, 0, chunk)
            if (warmup != chunk) {
                break
            }
            
            val start = System.nanoTime()
            val written = device.writeBlocks(offset, payload, 0, chunk)
            writeNanos += System.nanoTime() - start
            
            if (written <= 0) {
                break
            }
            
            bytesWritten += written
            benchmark.reportResult(range, bytesWritten.toDouble() / totalBytes)
        }
        
        // A partial run reports zero bytes and zero time rather than a partial rate.
        if (bytesWritten < totalBytes) {
            return SpeedResult(0L, 0L)
        }
        return SpeedResult(bytesWritten, max(writeNanos, 1L))
    }
}
