package unnamed

import com.torbera.blockdevice.BlockDevice
import java.io.IOException

/** Destroys a half-made file system after a cancelled format: its first sectors are zeroed. */
object RegionCleanup {
    suspend fun clear(region: BlockDevice, sectors: Int, fileSystem: String) {
        val length = minOf(sectors.toLong() * region.getBlockSize(), region.getSize()).toInt()
        if (region.writeBlocks(0L, ByteArray(length)) != length) {
            throw IOException("Can not clear the $fileSystem file system")
        }
    }
}
