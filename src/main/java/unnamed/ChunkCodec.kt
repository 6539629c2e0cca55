package unnamed

import com.torbera.sevenzipjbinding.ArchiveFormat
import com.torbera.sevenzipjbinding.IInArchive
import com.torbera.sevenzipjbinding.IInStream
import com.torbera.sevenzipjbinding.SevenZip
import java.io.OutputStream
import kotlin.text.Regex
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The PS2 drive's ul.cfg (one 64-byte record per UL game, at the root of the drive) and the game
 * id that an image's SYSTEM.CNF names. Writers of ul.cfg run one at a time under [runLocked].
 */
object ChunkCodec {
    const val UL_CFG = "/ul.cfg"

    /** Why the last ul.cfg change failed, for the error the caller shows. */
    @JvmField
    @Volatile
    var lastError: String? = null

    /** Set when a rename failed because a game of the new name is already on the drive. */
    @JvmField
    @Volatile
    var nameExists = false

    private val lock = Mutex()

    suspend fun <T> runLocked(block: suspend () -> T): T = lock.withLock { block() }

    /** The bytes of ul.cfg, empty when the drive has none; null when it cannot be read. */
    suspend fun readUlFile(fs: FileSystemAccess): ByteArray? {
        if (!fs.exists(UL_CFG)) return ByteArray(0)
        val file = fs.openFile(UL_CFG).payload as FileHandle? ?: return null
        try {
            val data = ByteArray(file.fileSize.toInt())
            var read = 0
            while (read < data.size) {
                val n = file.pread(read.toLong(), data, read, data.size - read)
                if (n <= 0) return null
                read += n
            }
            return data
        } finally {
            runCatching { file.close() }
        }
    }

    /** Replaces ul.cfg with [data], or appends [data] to it when [replace] is false. */
    suspend fun writeUlFile(fs: FileSystemAccess, data: ByteArray, replace: Boolean): Boolean {
        val bytes = if (replace) data else (readUlFile(fs) ?: return false) + data
        if (fs.exists(UL_CFG) && fs.deleteEntry(UL_CFG).status != ResultStatus.SUCCESS) {
            lastError = "the old ul.cfg could not be removed"
            return false
        }
        if (fs.createFile(UL_CFG, bytes.size.toLong()).status != ResultStatus.SUCCESS) {
            lastError = "ul.cfg could not be created"
            return false
        }
        val file = fs.openFile(UL_CFG).payload as FileHandle? ?: return false
        try {
            file.setFileLength(bytes.size.toLong())
            return bytes.isEmpty() || file.pwrite(0L, bytes, 0, bytes.size) == bytes.size
        } finally {
            runCatching { file.close() }
        }
    }

    /** The records of ul.cfg; a record that does not parse is left out. */
    fun parseUlFile(data: ByteArray): ArrayList<FileEntry2> {
        val entries = ArrayList<FileEntry2>()
        for (i in 0 until data.size / 64) {
            runCatching { entries.add(FileEntry2(data.copyOfRange(i * 64, (i + 1) * 64))) }
        }
        return entries
    }

    @JvmStatic
    fun write(out: OutputStream, buffer: ByteArray, length: Int) = out.write(buffer, 0, length)

    private val BOOT = Regex("^\\s*BOOT2?\\s*=\\s*(\\S+)", setOf(RegexOption.IGNORE_CASE, RegexOption.MULTILINE))

    /**
     * The boot file that SYSTEM.CNF names ("BOOT2 = cdrom0:\SLUS_212.45;1" gives "SLUS_212.45"), or
     * a file of the image root whose name is a game id when the boot line names none.
     */
    @JvmStatic
    fun parsePublisherId(cnf: String, rootFiles: List<String>): String? {
        val boot = BOOT.find(cnf)?.groupValues?.get(1)
            ?.substringAfterLast(':')?.substringAfterLast('\\')?.substringAfterLast('/')
            ?.substringBefore(';')?.uppercase()
        if (boot != null && ActivityController.GAME_ID_REGEX.matches(boot)) return boot
        val fromRoot = rootFiles.map { it.substringBefore(';').uppercase() }.firstOrNull { ActivityController.GAME_ID_REGEX.matches(it) }
        return fromRoot ?: boot?.takeIf { it.isNotBlank() }
    }

    /** The game id of an image on the drive (GameCacheLoader's scan), or null. */
    fun readGameId(file: RemoteFile): String? = file.handle?.let { readPublisherId(RawStreamAdapter(it)) }

    /** The game id of the disc image read through [stream] (ISO 9660, else UDF), or null. */
    @JvmStatic
    fun readPublisherId(stream: IInStream): String? {
        val archive: IInArchive = runCatching { SevenZip.openInArchive(ArchiveFormat.ISO, stream) }.getOrNull()
            ?: runCatching { SevenZip.openInArchive(ArchiveFormat.UDF, stream) }.getOrNull()
            ?: return null
        return archive.use {
            val simple = archive.simpleInterface
            val rootFiles = ArrayList<String>()
            var cnf: ByteArray? = null
            for (i in 0 until archive.numberOfItems) {
                val item = simple.getArchiveItem(i)
                val path = BlockInflater.normalizePath(item.path ?: continue)
                if (!item.isFolder && !path.drop(1).contains("/")) rootFiles.add(path.drop(1))
                if (path == "/SYSTEM.CNF") {
                    val size = item.size ?: 0L
                    // Only a SYSTEM.CNF of 1 byte to 1 MiB is read.
                    if (size in 1L..1048576L) {
                        val buffer = ByteArray(size.toInt())
                        var offset = 0
                        item.extractSlow { data ->
                            System.arraycopy(data, 0, buffer, offset, data.size)
                            offset += data.size
                            data.size
                        }
                        cnf = buffer
                    }
                }
            }
            cnf?.let { parsePublisherId(it.toString(Charsets.UTF_8), rootFiles) }
        }
    }
}

/**
 * The game id of this disc image on the drive, from its SYSTEM.CNF; null when it names none or
 * cannot be read. A ZSO (compressed) image is not read. The handle is closed afterwards only if
 * it was opened here.
 */
suspend fun FileHandle.readPublisherId(): String? {
    var openedHere = false
    if (!isOpened) {
        if (!open()) {
            android.util.Log.e("Ps2Utils", "getPublisherIdFromIsoFile: Failed to open fsFile")
            return null
        }
        openedHere = true
    }
    try {
        val header = ByteArray(4)
        pread(0L, header)
        // "ZISO" magic of a compressed image, read as a little-endian int
        if (java.nio.ByteBuffer.wrap(header).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt(0) == 0x4F53495A) return null
        return ChunkCodec.readPublisherId(RawStreamAdapter(this))
    } catch (e: kotlin.coroutines.cancellation.CancellationException) {
        throw e
    } catch (e: Throwable) {
        android.util.Log.e("Ps2Utils", "getPublisherIdFromIsoFile error: ${e.message}", e)
        return null
    } finally {
        if (openedHere) runCatching { close() }
    }
}

/** A file on the drive as the 7-Zip binding's input stream. */
class RawStreamAdapter(private val file: FileHandle) : IInStream {
    private var position = 0L

    override fun read(data: ByteArray): Int {
        val read = kotlinx.coroutines.runBlocking { file.pread(position, data, 0, data.size) }
        if (read <= 0) return 0
        position += read
        return read
    }

    override fun seek(offset: Long, seekOrigin: Int): Long {
        position = when (seekOrigin) {
            0 -> offset
            1 -> position + offset
            else -> file.fileSize + offset
        }.coerceIn(0L, file.fileSize)
        return position
    }

    override fun close() {}
}
