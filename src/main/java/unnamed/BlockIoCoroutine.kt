/*
 * Runs block-device reads and writes as suspending calls that report any failure other than
 * cancellation and return -1 in its place. The write path first checks the range on the child
 * device, then runs the parent's write on the IO dispatcher at a position offset by the child's
 * start. The class turns that work into a suspend lambda that delegates to BlockIoCoroutine2.
 */
package unnamed

import com.torbera.blockdevice.BlockDevice
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public suspend fun `readBlocksCoroutine`(`device`: BlockDevice, startBlock: Long, `buffer`: ByteArray, `offset`: Int, `blockCount`: Int, `force`: Boolean): Int {
    // Stays -1 only when readBlocks throws; otherwise it holds whatever readBlocks returned.
    var readCount = -1
    try {
        readCount = `device`.`readBlocks`(startBlock, `buffer`, `offset`, `blockCount`, `force`)
    } catch (`t`: Throwable) {
        // Cancellation is rethrown so the coroutine still stops; catching it as a Throwable would
        // hide the cancel.
        if (`t` is CancellationException) throw `t`
        // Any other failure is reported here, and the caller gets -1
        CrashReporter.report(`t`)
    }
    return readCount
}

public suspend fun `writeBlocksCoroutine`(`device`: ChildBlockDevice, startBlock: Long, bufferOffset: Int, `blockCount`: Int, `buffer`: ByteArray, `force`: Boolean): Int {
    var writeCount = -1
    try {
        `device`.`checkWrite`(startBlock, bufferOffset, `blockCount`, `buffer`.size, true)
        writeCount = withContext(Dispatchers.IO) {
            // The child's startLba times blockSize is added to startBlock, so with startLba 2048
            // and blockSize 512, startBlock 0 reaches the parent at 1048576.
            `device`.parent.writeBlocks(startBlock + `device`.startLba * `device`.blockSize, buffer, bufferOffset, `blockCount`)
        }
    } catch (`t`: Throwable) {
        // As in the read path, cancellation passes through and everything else is reported,
        // leaving writeCount at -1.
        if (`t` is CancellationException) throw `t`
        CrashReporter.report(`t`)
    }
    return writeCount
}

/** ChildBlockDevice.readBlocks' body: a read from a byte position of the child, kept inside its size. */
class BlockIoCoroutine(
    private val device: ChildBlockDevice,
    private val start: Long,
    private val offset: Int,
    private val count: Int,
    private val buffer: ByteArray,
    private val force: Boolean,
    continuation: Any?,
) : suspend (CoroutineScope) -> Int {
    /**
     * The result of BlockIoCoroutine2 is cast to Int, so any other type throws ClassCastException
     * here.
     */
    override suspend fun invoke(scope: CoroutineScope): Int = BlockIoCoroutine2(1, device, start, offset, count, buffer).invoke() as Int
}
