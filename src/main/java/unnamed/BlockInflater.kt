/*
 * Reads and rewrites PS3 disc images that are reached through Android document URIs rather than
 * plain file paths. Byte reads go through UriBlockDevice while its monitor is held, and they feed
 * an ISO9660 walk: the supplementary volume descriptor, then the path table, then each directory's
 * records, producing a flat list of RawIsoEntry. A PSF blob is parsed into GameInfo, and
 * buildDisplayName turns that into a cleaned file name. renameIsoFile tries in-place renames first
 * and falls back to copyForceRename, which copies the image and then deletes the source.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.torbera.commons.R
import java.io.IOException
import java.nio.CharBuffer
import java.nio.charset.Charset
import java.nio.charset.CodingErrorAction
import java.text.DateFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.text.Regex
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.descriptors.SerialDescriptor

object BlockInflater {

    @JvmField
    var appContext: Context? = null


    /**
     * Bit tested against the provider's COLUMN_FLAGS value in supportsRename.
     */
    private const val SUPPORT_RENAME_FLAG = 0x0040L


    /**
     * Queries only the flags column for the URI and reports whether the rename bit is set. A null
     * cursor, an empty cursor or any exception all give false, so callers treat an unknown answer
     * as no support.
     */
    fun supportsRename(uri: Uri): Boolean {
        return try {
            val projection = arrayOf(DocumentsContract.Document.COLUMN_FLAGS)
            val cursor = AppUtils.getContext().contentResolver.query(uri, projection, null, null, null)
            // use closes the cursor on both the normal path and the exception path.
            cursor?.use { c ->
                if (c.moveToFirst()) {
                    (c.getLong(0) and SUPPORT_RENAME_FLAG) != 0L
                } else {
                    false
                }
            } ?: run {
                false
            }
        } catch (e: Throwable) {
            Log.e("Ps3IsoModifyService", "Modify error checking document rename support", e)
            false
        }
    }


    /**
     * Builds a canonical, case-insensitive ISO path. For example, "games\PS3_GAME\PARAM.SFO;1"
     * becomes "/games/PS3_GAME/PARAM.SFO;1", then loses ";1", and is finally upper-cased to
     * "/GAMES/PS3_GAME/PARAM.SFO".
     */
    fun normalizePath(path: String): String {
        val prefixed = "/" + path
        var withForward = prefixed.replace("\\", "/")
        val pattern = Pattern.compile("/+")
        val matcher = pattern.matcher(withForward)
        withForward = matcher.replaceAll("/")
        val trimmed = withForward.trim()
        val cleaned = trimmed.trimEnd('/').removeSuffix(";1")
        // An empty or slash-only input is reduced to "" by trimEnd, so the root is returned as
        // "/".
        if (cleaned.isEmpty()) return "/"
        return cleaned.uppercase(Locale.US)
    }

    fun readPsfMetadata(fallbackTitle: String, data: ByteArray): GameInfo {
        if (data.size >= 32 && String(data, 0, 4, Charsets.US_ASCII) == "\u0000PSF") {
            var entryOffset = 0
            // Both header values are used as absolute byte offsets into data: keyPos walks the key
            // names and nextDataEntryPos walks the matching values.
            var keyPos = readShortLe(8, data)
            var nextDataEntryPos = readShortLe(12, data)
            var interiorTitle: String? = null
            var interiorTitleId: String? = null
            // The loop ends at an empty key, at the end of data, or through the breaks below.
            while (keyPos < data.size && data[keyPos].toInt() != 0) {
                var end = keyPos
                while (end < data.size && data[end].toInt() != 0) end++
                if (end >= data.size) end = -1
                // A key with no NUL before the end of data has end set to -1, so parsing stops
                // instead of reading a partial name.
                if (end <= keyPos) break
                val keyName = String(data, keyPos, end - keyPos, Charsets.US_ASCII)
                if (nextDataEntryPos < data.size) {
                    if (keyName == "TITLE") {
                        var e = nextDataEntryPos
                        while (e < data.size && data[e].toInt() != 0) e++
                        val count = minOf(e - nextDataEntryPos, 64)
                        // Only the first 64 bytes of the value are kept, read up to its NUL, with
                        // NULs and spaces trimmed from both ends.
                        if (count > 0) {
                            interiorTitle = String(data, nextDataEntryPos, count, Charsets.UTF_8).trim('\u0000', ' ')
                        }
                    } else if (keyName == "TITLE_ID") {
                        var e = nextDataEntryPos
                        while (e < data.size && data[e].toInt() != 0) e++
                        val count = minOf(e - nextDataEntryPos, 9)
                        // An id value shorter than 4 bytes is ignored, and longer values are cut
                        // to 9 bytes.
                        if (count >= 4) {
                            var raw = String(data, nextDataEntryPos, count, Charsets.US_ASCII).trim('\u0000', ' ')
                            if (raw.length >= 9) raw = raw.take(4) + raw.drop(4)
                            interiorTitleId = raw
                        }
                    }
                }
                // Skips past this key's terminating NUL to the next key name.
                keyPos = end + 1
                // Advances the value pointer by the 16-bit field at entryOffset + 28 of the
                // current 16-byte index step, but only while that field lies inside data.
                if (entryOffset + 29 < data.size) nextDataEntryPos += readShortLe(entryOffset + 28, data)
                // Stops once the next step's field would fall past the end of data, which keeps
                // readShortLe in range.
                if (entryOffset + 45 >= data.size) break
                entryOffset += 16
            }
            val trimmedTitle = interiorTitle?.trim() ?: ""
            val title = if (!trimmedTitle.isBlank()) trimmedTitle else fallbackTitle
            val productCode = interiorTitleId?.trim()
            return GameInfo(title, productCode)
        }
        return GameInfo(fallbackTitle, null)
    }


    /**
     * Holds the device lock because setting position and reading are separate calls. Another
     * thread moving position in between would return bytes from the wrong offset. Reads stop at
     * the first call that returns 0 or less, and any shortfall throws IsoReadException.
     */
    fun readFullyAt(device: UriBlockDevice, offset: Long, buffer: ByteArray, length: Int) {
        synchronized(device) {
            device.position = offset
            var n = 0
            while (n < length) {
                val r = device.read(buffer, n, length - n)
                if (r <= 0) break
                n += r
            }
            if (n != length) throw IsoReadException("failed reading ISO at offset $offset")
        }
    }

    /**
     * Same loop as readFullyAt, but it allocates the buffer itself. A zero or negative length
     * returns an empty array without touching the device or its lock.
     */
    fun readRange(device: UriBlockDevice, offset: Long, length: Long): ByteArray {
        if (length <= 0) return ByteArray(0)
        // allocateBytes receives the Long length and a label naming the offset, so an oversized
        // request is handled there before any read.
        val requested = allocateBytes(length, "PS3 ISO range at $offset")!!
        synchronized(device) {
            device.position = offset
            var n = 0
            while (n < requested.size) {
                val r = device.read(requested, n, requested.size - n)
                if (r <= 0) break
                n += r
            }
            if (n != requested.size) throw IsoReadException("failed reading ISO at offset $offset")
        }
        return requested
    }

    /**
     * Little-endian unsigned 16-bit value; for example, the bytes 0x34 0x12 give 0x1234.
     */
    fun readShortLe(offset: Int, data: ByteArray): Int = (data[offset].toInt() and 0xff) or
            ((data[offset + 1].toInt() and 0xff) shl 8)

    fun readIntLe(offset: Int, data: ByteArray): Int =
        (data[offset].toInt() and 0xff) or
                ((data[offset + 1].toInt() and 0xff) shl 8) or
                ((data[offset + 2].toInt() and 0xff) shl 16) or
                ((data[offset + 3].toInt() and 0xff) shl 24)

    /**
     * Tries four things in order: nothing to do if the name already matches,
     * DocumentFile.renameTo, DocumentsContract.renameDocument when the provider reports rename
     * support, and finally copyForceRename. An exception at any step falls through to the next
     * one. A real name conflict throws FileAlreadyExistsException before any attempt.
     */
    fun renameIsoFile(device: UriBlockDevice, file: DocumentFile, parentDir: DocumentFile, newName: String, onProgress: (Float) -> Unit, isCancelled: () -> Boolean): Boolean {
        onProgress(10f)
        if (file.name == newName) {
            onProgress(100f)
            return true
        }
        // The conflict check skips a match on the same URI, so a provider that reports the file
        // itself under newName does not count as a conflict.
        val conflict = parentDir.findFile(newName)
        if (conflict != null && conflict.uri != file.uri) {
            conflict.name
            throw FileAlreadyExistsException(java.io.File(newName))
        }
        // The outer try only catches a throw from renameTo itself; the catch below then runs the
        // same provider-rename-or-copy chain.
        return try {
            if (file.renameTo(newName)) {
                onProgress(100f)
                true
            } else {
                try {
                    // The provider rename uses the device's URI, not file.uri, and a null result
                    // from the provider falls back to copying.
                    if (supportsRename(device.getUri())) {
                        val newUri = DocumentsContract.renameDocument(AppUtils.getContext().contentResolver, device.getUri(), newName)
                        if (newUri != null) {
                            onProgress(100f)
                            true
                        } else {
                            copyForceRename(device, file, parentDir, newName, onProgress, isCancelled)
                        }
                    } else {
                        copyForceRename(device, file, parentDir, newName, onProgress, isCancelled)
                    }
                } catch (e: Throwable) {
                    Log.e("Ps3IsoModifyService", "Modify rename failed, falling back to copy", e)
                    copyForceRename(device, file, parentDir, newName, onProgress, isCancelled)
                }
            }
        } catch (e: Throwable) {
            // Repeats the fallback chain used when renameTo returns false, because here renameTo
            // threw instead.
            try {
                if (supportsRename(device.getUri())) {
                    val newUri = DocumentsContract.renameDocument(AppUtils.getContext().contentResolver, device.getUri(), newName)
                    if (newUri != null) {
                        onProgress(100f)
                        true
                    } else {
                        copyForceRename(device, file, parentDir, newName, onProgress, isCancelled)
                    }
                } else {
                    copyForceRename(device, file, parentDir, newName, onProgress, isCancelled)
                }
            } catch (e2: Throwable) {
                Log.e("Ps3IsoModifyService", "Modify rename failed, falling back to copy", e2)
                copyForceRename(device, file, parentDir, newName, onProgress, isCancelled)
            }
        }
    }


    /**
     * Produces a single path segment: separators become spaces, control characters are removed,
     * runs of whitespace collapse to one space, and trailing dots and spaces are stripped.
     */
    fun sanitizeFileName(fileName: String): String {
        var name = fileName
        name = name.replace('/', ' ')
        name = name.replace('\\', ' ')
        // Removes C0 control characters and DEL (U+0000–U+001F, U+007F).
        name = name.replace(Regex("[\\u0000-\\u001F\\u007F]"), "")
        name = DialogHelper.sanitizeFileName(name)

        // Separators are replaced again after DialogHelper so its output cannot bring them back.
        name = name.replace('/', ' ')
        name = name.replace('\\', ' ')

        name = name.replace(Regex("\\s+"), " ")
        name = name.trim()
        // Runs after trim, so a name like "Title . ." ends as "Title".
        name = name.trimEnd('.', ' ')
        return name
    }

    fun readIsoFileEntries(device: UriBlockDevice): List<RawIsoEntry> {
        // Descriptor suplementario (sector 17)
        val descriptor = ByteArray(2048)
        // 34816 is 17 × 2048, the byte offset of sector 17. The descriptor type byte must be 2 and
        // be followed by "CD001", or a LocalizedException is thrown.
        readFullyAt(device, 34816L, descriptor, 2048)
        if (descriptor[0].toInt() != 2 || String(descriptor, 1, 5, Charsets.US_ASCII) != "CD001") {
            throw LocalizedException(R.string.ps3_iso_structure_invalid, "ISO9660 supplementary descriptor not found", null)
        }
        val pathTableLba = readIntLe(140, descriptor)
        val pathTableSize = readIntLe(132, descriptor)
        // A zero or negative table size yields no entries at all, not even the root.
        if (pathTableSize <= 0) return emptyList()
        val pathTable = allocateBytes(pathTableSize.toLong(), "PS3 ISO path table at $pathTableLba")!!
        readFullyAt(device, pathTableLba * 2048L, pathTable, pathTableSize)
        val dirs = ArrayList<PathTableEntry>()
        var pos = 0
        // Each record is: name length, one skipped byte, a 4-byte extent LBA at +2, a 2-byte
        // parent number at +6, then the name at +8. At most 4096 directories are read.
        while (pos < pathTableSize && dirs.size < 4096) {
            val nameStart = pos + 8
            if (nameStart > pathTableSize) break
            val lengthByte = pathTable[pos]
            val nameLen = lengthByte.toInt() and 0xFF
            // A zero length byte is treated as sector padding and jumps to the next 2048-byte
            // boundary; for example, pos 2050 jumps to 4096.
            if (nameLen == 0) {
                pos = (pos / 2048 + 1) * 2048
                continue
            }
            val nameEnd = nameStart + nameLen
            if (nameEnd > pathTableSize) break
            // Names are decoded as UTF-16BE through decodeIsoName, and slashes and spaces are
            // trimmed.
            val extent = readIntLe(pos + 2, pathTable).toLong()
            val parent = readShortLe(pos + 6, pathTable)
            val name = decodeIsoName(pathTable.copyOfRange(nameStart, nameEnd)).trim('/').trim()
            dirs.add(PathTableEntry(parent, name, extent))
            pos += nameLen + 8
            // An odd name length is followed by one pad byte, so the next record starts on an even
            // offset.
            if ((lengthByte.toInt() and 1) != 0) pos++
        }
        // An empty parse falls back to a single root entry at LBA 0.
        val resolved = if (dirs.isEmpty()) {
            listOf(PathTableEntry(1, "", 0L))
        } else {
            // The first record is the root and gets an empty name. Every other entry is rewritten
            // to its full slash-joined path from the root.
            dirs.mapIndexed { idx, d ->
                if (idx == 0) d.copy(name = "")
                else {
                    // Se sube por los padres hasta la raíz
                    val parts = ArrayList<String>()
                    var cur = idx
                    var depth = 0
                    // Parent numbers are 1-based, so parentIndex - 1 is a list index. With [root,
                    // PS3_GAME (parent 1), USRDIR (parent 2)], index 2 collects "USRDIR", then
                    // "PS3_GAME", then stops at 0, giving "PS3_GAME/USRDIR". The depth cap ends a
                    // cyclic parent chain.
                    while (cur > 0 && cur < dirs.size) {
                        if (depth >= 4096) break
                        depth++
                        val e = dirs[cur]
                        if (!e.name.isBlank()) parts.add(e.name)
                        cur = e.parentIndex - 1
                        if (cur == 0) break
                    }
                    val path = "/" + parts.asReversed().joinToString("/")
                    d.copy(name = path.trim('/'))
                }
            }
        }
        val out = ArrayList<RawIsoEntry>()
        for (dir in resolved) {
            val dirRecs = ArrayList<RawIsoEntry>()
            val buf = ByteArray(2048)
            val dirName = dir.name
            // Reads the first sector so the size stored at byte 10 of its first record can set how
            // many bytes to load for the whole directory.
            readFullyAt(device, dir.extentLba * 2048L, buf, 2048)
            val dirSize = readIntLe(10, buf)
            if (dirSize > 0) {
                val dirBytes = allocateBytes(dirSize.toLong(), "PS3 ISO directory at ${dir.extentLba}")!!
                readFullyAt(device, dir.extentLba * 2048L, dirBytes, dirSize)
                val dirPath = if (dirName.isBlank()) "/" else "/" + dirName.trim('/')
                var recPos = 0
                while (recPos < dirSize) {
                    val len = dirBytes[recPos].toInt() and 0xFF
                    // A zero-length record means the rest of that sector is padding, so parsing
                    // moves to the next 2048-byte boundary.
                    if (len == 0) {
                        recPos = (recPos / 2048 + 1) * 2048
                        continue
                    }
                    val next = recPos + len
                    // A record that runs past dirSize, or is shorter than 34 bytes, ends the scan
                    // of this directory.
                    if (next > dirSize || len < 34) break
                    val flags = dirBytes[recPos + 25].toInt()
                    val nameLen = dirBytes[recPos + 32].toInt() and 0xFF
                    // Skips directory records (flag bit 0x02) and one-byte names, which covers the
                    // "." and ".." self and parent entries.
                    if (nameLen > 1 && (flags and 0x02) == 0) {
                        val nameStart = recPos + 33
                        val nameEnd = nameLen + nameStart
                        if (nameEnd <= dirSize) {
                            val raw = decodeIsoName(dirBytes.copyOfRange(nameStart, nameEnd))
                            // Only names with the ";1" version suffix are listed, and they are
                            // listed without it.
                            if (raw.endsWith(";1")) {
                                val name = raw.dropLast(";1".length)
                                val lba = readIntLe(recPos + 2, dirBytes)
                                val size = readIntLe(recPos + 10, dirBytes)
                                val fullPath = (dirPath + "/" + name).replace("//", "/")
                                // For the root, dirPath "/" gives "//NAME", which the replace
                                // folds to "/NAME". The size is kept unsigned, so values above 2
                                // GiB stay positive.
                                dirRecs.add(RawIsoEntry(fullPath, lba.toLong(), size.toLong() and 0xFFFFFFFFL))
                            }
                        }
                    }
                    recPos = next
                }
            }
            out.addAll(dirRecs)
        }
        return out
    }


    /**
     * With title "Game", titleId "ABCD12345", includeTitleId and markAuto set, the builder gives
     * "Game [ABCD12345]", existing tags are stripped, and "[auto]" is appended with no space:
     * "Game [ABCD12345][auto]".
     */
    fun buildDisplayName(fallbackName: String, info: GameInfo, options: NameOptions): String {
        val title = info.title
        val base = sanitizeFileName(if (title.isBlank()) fallbackName else title)
        val titleId = info.titleId?.trim() ?: ""
        val builder = StringBuilder().append(base).append(" ")
        if (options.includeTitleId && !titleId.isBlank()) {
            builder.append("[$titleId]")
        }
        // Removes any "[auto]" or "[online]" already in the title, with its surrounding spaces, so
        // tags appear only when the options ask for them and never twice.
        var name = builder.toString().replace(Regex("\\s*\\[auto]\\s*"), " ").trim()
        name = name.replace(Regex("\\s*\\[online]\\s*"), " ").trim()
        val tags = buildList {
            if (options.markAuto) add("[auto]")
            if (options.markOnline) add("[online]")
        }
        if (tags.isNotEmpty()) {
            name = (name.trim() + tags.joinToString("")).trim()
        }
        // A blank result falls back to fallbackName, and both outcomes pass through
        // sanitizeFileName again.
        return sanitizeFileName(if (!name.isBlank()) name else fallbackName)
    }


    /**
     * Writes bytes as a new file in dir. It throws LocalizedException when the file cannot be
     * created or its stream cannot be opened.
     */
    fun writeSiblingFile(dir: DocumentFile, name: String, bytes: ByteArray) {
        // An existing file with the same name is deleted first, so the write replaces it.
        dir.findFile(name)?.delete()
        val file = dir.createFile("application/octet-stream", name)
            ?: throw LocalizedException(R.string.ps3_destination_write_failed, "cannot create sibling file next to the ISO", null)
        val stream = AppUtils.getContext().contentResolver.openOutputStream(file.uri)
            ?: throw LocalizedException(R.string.ps3_destination_write_failed, "cannot open sibling file for writing", null)
        stream.use {
            it.write(bytes)
            it.flush()
        }
    }


    /**
     * Removes every NUL character after decoding and trims the result.
     */
    fun decodeIsoName(bytes: ByteArray): String = try {
        String(bytes, Charsets.UTF_16BE).replace("\u0000", "").trim()
    } catch (e: Throwable) {
        String(bytes, Charsets.US_ASCII).replace("\u0000", "").trim()
    }


    /**
     * Copies the source under newName, then deletes the original. Success is reported even if
     * deleting the original fails. Returns false on creation or stream failure and on
     * cancellation, removing the partial copy. Throws FileAlreadyExistsException or ConfigException before
     * anything is written.
     */
    fun copyForceRename(device: UriBlockDevice, file: DocumentFile, parentDir: DocumentFile, newName: String, onProgress: (Float) -> Unit, isCancelled: () -> Boolean): Boolean {
        onProgress(10f)
        val targetCollision = parentDir.findFile(newName)
        if (targetCollision != null && targetCollision.uri != file.uri) {
            targetCollision.name
            throw FileAlreadyExistsException(java.io.File(newName))
        }
        var targetFile: DocumentFile? = null
        // Clamped to at least 1 so the progress division below never divides by zero; an empty
        // source gives totalSize 1.
        val totalSize = (device.fileLength).coerceAtLeast(1L)
        // A non-null result from checkFreeSpace is thrown as ConfigException before any file is
        // created.
        val spaceIssue = FatWriter.checkFreeSpace(parentDir, totalSize)
        if (spaceIssue != null) {
            throw ConfigException(spaceIssue)
        }
        val success = try {
            // The return false inside the try leaves the whole method at once; since nothing was
            // created there is nothing to clean up.
            targetFile = parentDir.createFile("application/octet-stream", newName)
                ?: return false
            val ins = AppUtils.getContext().contentResolver.openInputStream(device.getUri())
                ?: run {
                    Log.e("Ps3IsoModifyService", "Modify force-rename failed: cannot open source input stream")
                    targetFile.delete()
                    return false
                }
            val outs = try {
                AppUtils.getContext().contentResolver.openOutputStream(targetFile.uri)
            } catch (e: Throwable) {
                ins.close()
                throw e
            } ?: run {
                    ins.close()
                    targetFile.delete()
                    return false
                }
            ins.use { input ->
                outs.use { output ->
                    val buf = ByteArray(1024 * 1024)
                    var copiedSize = 0L
                    while (true) {
                        if (isCancelled()) {
                            // Cancelado: se descarta la copia parcial
                            try {
                                targetFile.delete()
                            } catch (e: Throwable) {
                            }
                            return false
                        }
                        while (CancellationCheck.isAppRunning() && !isCancelled()) {
                            try {
                                Thread.sleep(100)
                            } catch (e: InterruptedException) {
                                Thread.currentThread().interrupt()
                                break
                            }
                        }

                        // A read of 0 or less marks end of input and ends the copy loop.
                        val n = input.read(buf)
                        if (n <= 0) break

                        output.write(buf, 0, n)

                        copiedSize += n
                        // Maps copied bytes onto 10–100. For example, 100 MiB copied of 200 MiB
                        // gives 0.5 × 90 + 10 = 55.
                        onProgress(((copiedSize.toFloat() / totalSize.toFloat()) * 90f + 10f).coerceIn(10f, 100f))
                    }
                    output.flush()
                }
            }
            true
        } catch (e: Throwable) {
            Log.e("Ps3IsoModifyService", "Modify force-rename copy failed", e)
            false
        }

        // Each branch reports 100 and returns true, whether deleting the source succeeds, fails,
        // or throws.
        if (success) {
            try {
                if (file.delete()) {
                    onProgress(100f)
                } else {
                    file.name
                    onProgress(100f)
                }
            } catch (e: Throwable) {
                file.name
                onProgress(100f)
            }
            return true
        } else {
            // Runs on the exception path, so a partly written target is removed. The catch ignores
            // failures during that cleanup.
            if (targetFile != null) {
                try {
                    targetFile.delete()
                } catch (e: Throwable) {
                }
            }
            return false
        }
    }


    /**
     * Returns the context's Job element and throws IllegalStateException through error when there
     * is none.
     */
    fun requireJob(context: CoroutineContext): Job = context[Job]
        ?: error("Current context doesn't contain Job in it: $context")

}
