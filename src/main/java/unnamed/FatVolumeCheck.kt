/*
 * Decides whether a partition holds a usable FAT volume. It returns a readable reason for the
 * first check that fails, or null when every check passes. checkVolume first runs checkBootRecord
 * on the raw first block, and opens the volume through FileSystemAccess only after that passes. It
 * then requires a FAT type, a successful fetchAll and each boot path to resolve, and finally runs
 * the optional onValid callback. CancellationException and SilentFailure are always rethrown,
 * while other throwables become reasons. Once the volume is open, it is closed on every exit, even
 * under cancellation.
 */
package unnamed

import android.util.Log
import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.MyApplication
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

internal object FatVolumeCheck {
    val FAT_TYPES = setOf(
        FileSystemType.FAT, FileSystemType.FAT12, FileSystemType.FAT16, FileSystemType.FAT32,
    )

    val BOOT_PATHS = listOf("/EFI/Boot/bootx64.efi")

    // Returns a description of the first problem in the volume boot record, or null if it looks like FAT.
    suspend fun checkBootRecord(device: BlockDevice): String? {
        val blockSize = device.blockSize
        // The signature check reads bytes 510 and 511, so a smaller block would index past the
        // buffer.
        if (blockSize < 512) return "the device reports a block size of $blockSize"
        val boot = ByteArray(blockSize)
        val read = try {
            device.readBlocks(0L, boot, 0, blockSize)
        } catch (t: Throwable) {
            // Rethrown so that coroutine cancellation and SilentFailure propagate instead of being
            // turned into a reason.
            if (t is CancellationException || t is SilentFailure) throw t
            return "reading the volume boot record threw ${
                t.javaClass.simpleName
            }: ${t.message}"
        }
        if (read != blockSize) return "the volume boot record could not be read (got $read of $blockSize bytes)"
        // The message prints byte 511 before byte 510, so it shows the two bytes as one
        // little-endian word.
        if ((boot[510].toInt() and 0xff) != 0x55 || (boot[511].toInt() and 0xff) != 0xAA) {
            return String.format(
                "no 0x55AA boot signature (found 0x%02X%02X)",
                boot[511].toInt() and 0xff, boot[510].toInt() and 0xff,
            )
        }
        val jump = boot[0].toInt() and 0xff
        // Accepts either a short jump (EB, any byte, then 90) or a near jump starting with E9.
        if (!(jump == 0xEB && (boot[2].toInt() and 0xff) == 0x90) && jump != 0xE9) {
            return String.format("no FAT jump instruction (found 0x%02X)", jump)
        }
        val bytesPerSector = readUInt16(11, boot)
        if (bytesPerSector != blockSize)
            return "the BPB claims ${bytesPerSector}-byte sectors, the device uses $blockSize"
        val sectorsPerCluster = boot[13].toInt() and 0xff
        // The value must be a power of two: 8 and 7 gives 0 and passes, while 6 and 5 gives 4 and
        // fails.
        if (sectorsPerCluster !in 1..128 || sectorsPerCluster and (sectorsPerCluster - 1) != 0)
            return "sectorsPerCluster is $sectorsPerCluster"
        val reservedSectors = readUInt16(14, boot)
        if (reservedSectors < 1) return "reservedSectors is $reservedSectors"
        val numFats = boot[16].toInt() and 0xff
        if (numFats !in 1..2) return "numFats is $numFats"
        val mediaDescriptor = boot[21].toInt() and 0xff
        if (mediaDescriptor < 0xF0) return String.format("media descriptor is 0x%02X", mediaDescriptor)
        // A zero 16-bit field means the 32-bit value further on applies
        val fatSize16 = readUInt16(22, boot).toLong().takeIf { it != 0L }
        // Joins the low word at offset 36 with the high word at offset 38. For example, 0x1000 and
        // 0x0002 give 0x21000, which is 135168 sectors.
        val fatSize = fatSize16 ?: ((readUInt16(36, boot).toLong() shl 32 shr 32) or
            (readUInt16(38, boot).toLong() shl 16))
        if (fatSize <= 0L) return "the FAT itself is 0 sectors long"
        val totalSectors16 = readUInt16(19, boot).toLong().takeIf { it != 0L }
        val totalSectors = totalSectors16
            ?: ((readUInt16(32, boot).toLong() shl 32 shr 32) or
            (readUInt16(34, boot).toLong() shl 16))
        if (totalSectors <= 0L) return "the BPB claims 0 total sectors"
        // A volume that claims more sectors than the partition has would run past its end.
        if (totalSectors > device.blockCount)
            return "the BPB claims $totalSectors sectors but the partition is only ${device.blockCount}"
        return null
    }

    // Little-endian unsigned 16-bit value at the given offset
    private fun readUInt16(offset: Int, boot: ByteArray): Int =
        (boot[offset].toInt() and 0xff) or ((boot[offset + 1].toInt() and 0xff) shl 8)

    suspend fun checkVolume(
        partition: ChildBlockDevice,
        app: MyApplication,
        bootPaths: List<String>,
        onValid: (suspend (FileSystemAccess) -> Unit)?,
    ): String? {
        checkBootRecord(partition)?.let { return it }
        // Held in a Ref so the finally block can close whatever the try block managed to open.
        val access = Ref.ObjectRef<FileSystemAccess?>()
        try {
            val fs = FileSystemAccess.instance.open(partition, app)
                ?: return "no filesystem driver recognised the volume"
            access.element = fs
            if (fs.fileSystemType !in FAT_TYPES)
                return "detected as ${fs.fileSystemType}, not FAT"
            val fetch = fs.fetchAll()
            if (fetch.status != ResultStatus.SUCCESS)
                return "the FAT driver could not mount the volume (" +
                    "${fetch.status}${fetch.errorMessage?.let { ": $it" } ?: ""})"
            // Only the first failing path is reported, and the paths after it are not checked.
            bootPaths.firstNotNullOfOrNull { resolvePath(fs, it) }?.let { return it }
            if (onValid != null) {
                try {
                    // A failure here is only logged, so the volume still counts as valid.
                    onValid(fs)
                } catch (t: Throwable) {
                    if (t is CancellationException || t is SilentFailure) throw t
                    Log.w("FatVolumeCheck", "post-validation work on the FAT volume failed", t)
                }
            }
            return null
        } catch (t: Throwable) {
            if (t is CancellationException || t is SilentFailure) throw t
            return "validating the volume threw ${t.javaClass.simpleName}: ${t.message}"
        } finally {
            // Runs on every exit path once the boot record has passed
            withContext(kotlinx.coroutines.NonCancellable) { runCatching { access.element?.close() } }
        }
    }

    // Walks the path segment by segment, matching names case-insensitively.
    private suspend fun resolvePath(fs: FileSystemAccess, path: String): String? {
        // Dropping empty segments ignores leading and doubled slashes, and a path of just "/"
        // yields null as if found.
        val segments = path.split('/').filter { it.isNotEmpty() }
        if (segments.isEmpty()) return null
        var current = ""
        segments.forEachIndexed { index, segment ->
            val listing = fs.listEntries(current.ifEmpty { "/" })
            if (listing.status != ResultStatus.SUCCESS) {
                return "mounted, but listing ${current.ifEmpty { "/" }} failed (${listing.status}) " +
                    "while looking for $path"
            }
            // The first case-insensitive name match wins, and a null payload counts as missing.
            val entry = (listing.payload as List<*>?)?.filterIsInstance<FileHandle>()?.firstOrNull { it.fileName.equals(segment, ignoreCase = true) }
                ?: return "mounted, but $path is not there (missing $segment)"
            // Every segment but the last must be a directory, while the last may be either a file
            // or a directory.
            if (index != segments.lastIndex && !entry.isDir)
                return "mounted, but $path is not there ($segment is a file)"
            // Appends the stored name rather than the requested one, so "/EFI/Boot" found as
            // "BOOT" makes the next listing use "/EFI/BOOT".
            current += "/" + entry.fileName
        }
        return null
    }
}

/** The type of the volume that the check opened. */
private val FileSystemAccess.fileSystemType: FileSystemType get() = getFileSystemType()
