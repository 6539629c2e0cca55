/*
 * Times one read pass over a block device for a benchmark and returns bytes read and elapsed
 * nanoseconds, or a zero result when the pass ends short. The target length is raised to at least
 * one I/O buffer, the starting offset rotates with the cycle index, and progress goes to the
 * fragment after each chunk.
 */
package unnamed

import com.torbera.blockdevice.BlockDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlin.math.max
import kotlin.math.min

suspend fun CoroutineScope.readRange(
    fragment: BenchmarkFragment,
    source: BlockDevice,
    End: Long,
    cycleIndex: Int,
    range: Pair<Int, Int>
): SpeedResult {
    val ioBufferSize = BenchmarkFragment.computeBufferSize(source.blockSize)
    val End = BenchmarkFragment.alignToBlock(source.blockSize, max(End, ioBufferSize.toLong()))

    val alignedEnd = BenchmarkFragment.alignToBlock(source.blockSize, max(source.size - End, 0L))
    val startOffset = if (alignedEnd > 0L) {
        // Example: a blockSize of 512 and an alignedEnd of 2048 give a blockCount of 5, so a
        // cycleIndex of 7 starts at offset 1024.
        val blockCount = alignedEnd / source.blockSize + 1
        (cycleIndex % blockCount) * source.blockSize
    } else {
        0L
    }

    val bytes = BenchmarkFragment.allocateBuffer(ioBufferSize)
    val start = System.nanoTime()
    var readTotal = 0L
    var offset = startOffset

    while (readTotal < End && isActive && !fragment.destroyed) {
        CancellationCheck.waitWhile(SampleReadTask(fragment, 1))
        val chunk = min(ioBufferSize, (End - readTotal).toInt())
        val n = source.readBlocks(offset, bytes, 0, chunk)
        if (n <= 0) break
        readTotal += n.toLong()
        offset += n
        fragment.reportResult(range, readTotal.toDouble() / End)
    }

    val timeNs = max(System.nanoTime() - start, 1L)
    if (readTotal < End) return SpeedResult(0L, 0L)
    return SpeedResult(readTotal, timeNs)
}
