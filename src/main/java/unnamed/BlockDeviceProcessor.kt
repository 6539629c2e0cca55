/*
 * Tries each registered handler in order against a block device and returns the first partition
 * table any handler produces. runHandlers wraps the outcome as FoundTable, ProcessingFailure or
 * ProcessingNone, and processDevice keeps only the found table, turning failure and none into
 * null. Handlers must be in the shared list before processing, and an empty list gives
 * ProcessingNone.
 */
package unnamed

import com.torbera.blockdevice.BlockDevice
import java.util.ArrayList

object BlockDeviceProcessor {
    @JvmField
    val handlers: ArrayList<MbrPartitionReader> = ArrayList()

    suspend fun processDevice(device: BlockDevice): EntriesProvider? {
        val outcome = runHandlers(device)
        return if (outcome is FoundTable) {
            outcome.table
        } else {
            null
        }
    }

    suspend fun runHandlers(device: BlockDevice): ProcessingResult {
        // Only the first exception is kept, and later handlers still run; the failure is returned
        // only when no handler finds a table.
        var firstError: Throwable? = null
        var current = device
        for (h in handlers) {
            try {
                // Handler 0 reads a GPT, any other the MBR in the first sector.
                val entries: EntriesProvider? = if (h.partitionIndex.toInt() == 0) {
                    readGptTable(current)
                } else {
                    val sector = ByteArray(current.getBlockSize())
                    // A short read of sector 0 counts as no table, not as an error.
                    if (current.readBlocks(0, sector) == sector.size) MbrPartitionReader.readPartitions(current, sector) else null
                }
                if (entries != null) {
                    return FoundTable(entries)
                }
            } catch (t: Throwable) {
                if (firstError == null) {
                    firstError = t
                }
            }
        }
        if (firstError != null) {
            return ProcessingFailure(firstError)
        }
        return ProcessingNone
    }
}
