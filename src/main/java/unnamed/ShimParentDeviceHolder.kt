package unnamed

import androidx.lifecycle.LiveData
import com.torbera.blockdevice.BlockDevice

/**
 * One partition of [parent] as the defragmenters see it: sector 0 is the parent's block [startLba],
 * and nothing at or past [sectorCount] is read or written.
 */
class ShimParentDeviceHolder(
    val parent: BlockDevice,
    val startLba: Long,
    val sectorCount: Long,
) {
    val sectorSize: Int get() = parent.getBlockSize()

    /** True while the drive is attached and open; every transfer stops once it is not. */
    @Suppress("UNCHECKED_CAST")
    val isOpen: LiveData<Boolean?> get() = parent.getProgressLiveData() as LiveData<Boolean?>

    private fun inside(lba: Long, length: Int): Boolean =
        lba >= 0 && lba + (length + sectorSize - 1) / sectorSize <= sectorCount

    suspend fun readBlockWith(lba: Long, buffer: ByteArray, offset: Int, length: Int): Boolean =
        inside(lba, length) && parent.readBlockWith(startLba + lba, buffer, offset, length)

    suspend fun writeBlockWith(lba: Long, buffer: ByteArray, offset: Int, length: Int): Boolean =
        inside(lba, length) && parent.writeBlockWith(startLba + lba, buffer, offset, length)

    /**
     * Syncs the drive mid-job. An SD card is left as it is: each of its writes already ends in sync,
     * and its flush() is its release (the end of its root shells), as at eject.
     */
    suspend fun flush() { if (parent !is SdCardBlockDevice) parent.flush() }
}
