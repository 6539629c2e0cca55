package unnamed

import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.R
import java.io.Closeable
import java.io.FileOutputStream
import java.nio.ByteBuffer

/**
 * One file of the folder that Ps3IsoMaker turns into an ISO: its name in the image, its document
 * (the first part when it was split into "name.66600", "name.66601"...), its size, the parts, its
 * time and the first sector that assignSectors gives it.
 */
class SourceEntry(
    @JvmField val name: String,
    @JvmField val file: DocumentFile,
    @JvmField val size: Long,
    @JvmField val parts: List<DocumentFile>,
    @JvmField val lastModified: Long,
) {
    @JvmField
    var startSector = 0
}

/**
 * The directory layout that buildVolumeLayout plans: the directories in path-table order, the
 * sizes of the plain and the Joliet path tables, the first sector of the file data and the
 * sectors of the other three path tables.
 */
class FatTable(
    @JvmField val nodes: ArrayList<IsoDirectory>,
    @JvmField val sizeL: Int,
    @JvmField val sizeW: Int,
    @JvmField val firstFileSector: Int,
    @JvmField val pathTableLba: Int,
    @JvmField val pathTableWLba: Int,
    @JvmField val dirLba: Int,
)

/** What PS3_GAME/PARAM.SFO of a game folder tells: title, disc id and the ISO name built from them. */
class IsoInfo(
    @JvmField val title: String,
    @JvmField val discId: String,
    @JvmField val suggestedName: String,
)

/** The filler of the ISO's unused header bytes: platform random bytes, or a fixed seeded sequence. */
enum class IsoFormat { PLATFORM_RANDOM, SEEDED }

/** The state of the seeded filler sequence. */
class SeededRandom {
    @JvmField
    var seed = 0
}

/** Writes 2048-byte sectors at their place in the file [name] that it creates in [outputDir]. */
class IsoWriter(outputDir: DocumentFile, name: String) : Closeable {
    private val descriptor = run {
        outputDir.findFile(name)?.delete()
        val file = outputDir.createFile("application/octet-stream", name)
            ?: throw LocalizedException(R.string.ps3_destination_write_failed, "cannot create $name", null)
        AppUtils.requireApplication().contentResolver.openFileDescriptor(file.uri, "rw")
            ?: throw LocalizedException(R.string.ps3_destination_write_failed, "cannot open $name for writing", null)
    }
    private val output = FileOutputStream(descriptor.fileDescriptor)

    fun writeSectors(sector: Int, count: Int, data: ByteArray) {
        val buffer = ByteBuffer.wrap(data, 0, count * 2048)
        var position = sector * 2048L
        while (buffer.hasRemaining()) {
            position += output.channel.write(buffer, position)
        }
    }

    override fun close() {
        output.close()
        descriptor.close()
    }
}

/** One record of an ISO's path table: the 1-based index of its parent, its name (later its path) and its first sector. */
data class PathTableEntry(
    @JvmField val parentIndex: Int,
    @JvmField val name: String,
    @JvmField val extentLba: Long,
)
