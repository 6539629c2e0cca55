package unnamed

import java.io.File
import java.util.Properties

/** The PS2 drive helpers under the name the ul.cfg jobs call them by. */
typealias PS2Utils = ChunkCodec
typealias Ps2Utils = ChunkCodec

/** A ul.cfg record as regenerateUlCfg builds it (name, game id, part count, DVD). */
typealias InternalEntry = FileEntry2

fun InternalEntry(pathname: CharSequence, baseName: String, numparts: Int, media: Boolean) = FileEntry2(pathname.toString(), baseName, numparts, media)

val FileEntry2.pathname: String get() = name

/** The names of the entry's ul.* parts. */
fun FileEntry2.collectNames(): List<String> = listNames()

fun FileEntry2.bytes(): ByteArray = toBytes()

/** One ul.<crc>.<game id>.<nn> part file at the drive's root. */
data class ChunkEntry(val index: Int, val size: Long, val fileName: String, val baseName: String, val gameCode: String)

/** Parts of one game in index order. */
object ChunkComparator : Comparator<ChunkEntry> by compareBy({ it.index }, { it.fileName })

/** The games found, in the order of their "crc|game id" keys. */
object CandidateComparator : Comparator<Pair<String, List<ChunkEntry>>> by compareBy({ it.first })

/** The game names of the .properties files in [dir], or of the file [dir] (game id -> name, ids upper case). */
fun openpscompat(dir: File, isCancelled: () -> Boolean): Map<String, String> {
    val names = HashMap<String, String>()
    for (file in if (dir.isDirectory) dir.listFiles().orEmpty() else arrayOf(dir)) {
        if (isCancelled()) break
        if (!file.name.endsWith(".properties")) continue
        val properties = Properties().apply { file.inputStream().use { load(it) } }
        for (key in properties.stringPropertyNames()) names[key.uppercase()] = properties.getProperty(key)
    }
    return names
}

/** The title of the disc image that starts in the part file [path]. */
suspend fun readChunkTitle(fileSystem: FileSystemAccess, path: String): String = ReadGameTitles(path, fileSystem).run()

fun sanitizeName(name: String): CharSequence = DialogHelper.sanitizeFileName(name)

/** Renames each pair's root file (first) to its new name (second); false at the first failure. */
suspend fun renameFiles(fileSystem: FileSystemAccess, renames: List<Pair<String, String>>, isCancelled: () -> Boolean): Boolean =
    renames.all { (from, to) -> !isCancelled() && fileSystem.rename("/$from", "/$to").status == ResultStatus.SUCCESS }

/** Writes ul.cfg: [data] after the records already there when [append], else alone. */
suspend fun writeUlConfig(fileSystem: FileSystemAccess, data: ByteArray, append: Boolean): Boolean =
    ChunkCodec.runLocked { ChunkCodec.writeUlFile(fileSystem, data, !append) }

/** The file that an open call returned. */
val Outcome.data: FileHandle? get() = payload as FileHandle?

fun FileHandle.getFileSize(): Long = fileSize

/** A ul.cfg record as the UL import and UlCfgMerger name it. */
typealias UlCfgEntry = FileEntry2
typealias GameEntry2 = FileEntry2

val FileEntry2.gameId: String get() = code

fun FileEntry2.partFileNames(): List<String> = listNames()

/** The record's key in UlCfgMerger: its name hash, as the part names carry it. */
val FileEntry2.key: String get() = hash

fun FileEntry2.toRecord(): ByteArray = toBytes()

typealias UriRandomAccessFile = UriBlockDevice

typealias FsStatus = ResultStatus

/** One ul.<crc>.<game id>.<nn> file of a picked folder. */
data class UlPartFile(val partIndex: Int, val size: Long, val fileName: String, val crc: String, val gameId: String)

/** The drive as the UL import writes to it: its file system, with an opened file as [OpenedFile.value]. */
class DriveFileSystem(val fileSystem: FileSystemAccess) {
    class OpenedFile(val value: FileHandle?)

    suspend fun exists(path: String) = fileSystem.exists(path)
    suspend fun delete(path: String) = fileSystem.deleteEntry(path)
    suspend fun createFile(path: String, size: Long) = fileSystem.createFile(path, size)
    suspend fun openFile(path: String) = OpenedFile(fileSystem.openFile(path).payload as FileHandle?)
    suspend fun freeSpace() = fileSystem.freeSpace()
}

/** Ends the copy when [isCancelled]. */
object CoroutineUtils {
    fun checkCancellation(isCancelled: () -> Boolean) {
        if (isCancelled()) throw CancelledException2()
    }
}

object IoUtils {
    /** All bytes of [input]; more than [limit] is an error naming [what]. */
    fun readBytesLimited(input: java.io.InputStream, limit: Long, what: String): ByteArray =
        input.readBytes().also { if (it.size > limit) throw java.io.IOException("$what is larger than $limit bytes") }
}

object UlCfgUtils {
    /** The whole 64-byte records of a ul.cfg; null when it holds none. */
    fun normalize(data: ByteArray): ByteArray? = data.copyOf(data.size / 64 * 64).takeIf { it.isNotEmpty() }
}

fun DriveOperationException(resId: Int, message: String, @Suppress("UNUSED_PARAMETER") code: Int) = LocalizedException(resId, message)

/** The game names of a names file (game id -> name). */
fun ChunkCodec.loadGameNames(file: File, isCancelled: () -> Boolean): Map<String, String> = openpscompat(file, isCancelled)

/** The volume title of the disc image that [reader] starts with (its primary volume descriptor), or "". */
fun ChunkCodec.readGameTitle(reader: java.io.RandomAccessFile): String {
    val block = ByteArray(2048)
    reader.seek(32768L)
    if (reader.read(block) < block.size || block[0] != 1.toByte()) return ""
    return block.copyOfRange(40, 72).toString(Charsets.US_ASCII).trim()
}

fun ChunkCodec.sanitizeGameName(name: String): String = DialogHelper.sanitizeFileName(name)

/** The UL games of the drive's ul.cfg; null when it cannot be read. */
suspend fun ChunkCodec.readUlGames(drive: DriveFileSystem, @Suppress("UNUSED_PARAMETER") checkFiles: Boolean): ArrayList<FileEntry2>? =
    readUlFile(drive.fileSystem)?.let { parseUlFile(it) }

suspend fun <T> ChunkCodec.runDriveOperation(block: suspend () -> T): T = runLocked(block)

/** Writes the imported records into ul.cfg through UlCfgMerger (duplicates replaced in place when [overwrite]). */
suspend fun ChunkCodec.writeUlCfg(drive: DriveFileSystem, duplicates: List<FileEntry2>, overwrite: Boolean, entries: List<FileEntry2>, data: ByteArray): Boolean =
    kotlinx.coroutines.coroutineScope {
        val merger = UlCfgMerger(this, drive.fileSystem, duplicates, overwrite, entries, data, null)
        kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { merger.invoke(it) } == true
    }

// UlCfgMerger's steps, called with its own continuation: ul.cfg read (null when there is none), and written.
@Suppress("UNCHECKED_CAST")
private fun callSuspend(continuation: kotlin.coroutines.Continuation<*>, block: suspend () -> Any?): Any? =
    (block as (kotlin.coroutines.Continuation<*>) -> Any?)(continuation)

fun ChunkCodec.loadFile(fs: FileSystemAccess, continuation: kotlin.coroutines.Continuation<*>): Any? = readFile(fs, continuation)

fun ChunkCodec.readFile(fs: FileSystemAccess, continuation: kotlin.coroutines.Continuation<*>): Any? =
    callSuspend(continuation) { if (fs.exists(ChunkCodec.UL_CFG)) readUlFile(fs) else null }

fun ChunkCodec.writeFile(fs: FileSystemAccess, data: ByteArray, replace: Boolean, continuation: kotlin.coroutines.Continuation<*>): Any? =
    callSuspend(continuation) { writeUlFile(fs, data, replace) }
