package unnamed

import com.torbera.blockdevice.BlockDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The read runs on the caller's dispatcher, while the write switches to IO.
 */
public suspend fun `readBlocksCoroutine`(`device`: BlockDevice, startBlock: Long, `buffer`: ByteArray, `offset`: Int, `blockCount`: Int, `force`: Boolean): Int {
    var readCount = -1
    try {
        readCount = `device`.`readBlocks`(startBlock, `buffer`, `offset`, `blockCount`, `force`)
    } catch (`t`: Throwable) {
        // Any failure is reported as -1
    }
    return readCount
}

public suspend fun `writeBlocksCoroutine`(`device`: ChildBlockDevice, startBlock: Long, bufferOffset: Int, `blockCount`: Int, `buffer`: ByteArray, `force`: Boolean): Int {
    var writeCount = -1
    try {
        // The range is checked before switching to IO, so a rejected write never reaches the
        // device.
        `device`.`checkWrite`(startBlock, bufferOffset, `blockCount`, `buffer`.size, true)
        writeCount = withContext(Dispatchers.IO) {
            `device`.writeBlocks(startBlock, buffer, bufferOffset, `blockCount`, `force`)
        }
    } catch (`t`: Throwable) {
        // A failure is reported here, and the caller gets -1.
        CrashReporter.report(`t`)
    }
    return writeCount
}
