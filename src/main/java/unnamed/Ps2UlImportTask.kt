/*
 * Copies split UL game images from an Android document directory onto a drive file system, then
 * writes their ul.cfg records there. The returned block first builds a list of 64-byte ul.cfg
 * entries. It gets them by parsing the source ul.cfg or by grouping ul.<crc>.<id>.<part> files,
 * and records which source file backs each expected part name in fileMap. It then compares the
 * entries with games already on the drive, asks through a dialog whether to overwrite duplicates,
 * and checks free space. Finally it streams each part with progress reports and passes the new
 * records to Ps2Utils.writeUlCfg.
 */
package unnamed

import android.util.Log
import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.MyMainActivity
import com.torbera.commons.R
import java.io.File
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.text.Regex
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Builds the coroutine that imports split UL games (ul.cfg and its ul.* part files)
 * from [sourceDir] onto [drive]. Resolves to true when the import finished.
 */
fun importPs2UlGames(
    sourceDir: DocumentFile,
    activity: MyMainActivity,
    gameDbFile: File?,
    isCancelled: () -> Boolean,
    drive: DriveFileSystem,
    onProgress: (Float, Long?, String?) -> Unit
): suspend CoroutineScope.() -> Boolean = importBlock@{
    // Localized errors and cancellation are passed on to the caller; any other exception is logged
    // and resolves the import to false.
    try {
        // A 256 KiB chunk buffer, reused for every part file copied below.
        val buffer = ByteArray(262144)
        val entries = ArrayList<UlCfgEntry>()
        // ul.cfg part file name -> file name in the source directory
        val fileMap = LinkedHashMap<String, String>()
        val cfgFile = sourceDir.findFile("ul.cfg")
        if (cfgFile != null && cfgFile.exists()) {
            // The size is checked before any byte is read; a ul.cfg over 1 MiB ends the import as
            // false.
            if (cfgFile.length() > 1048576L) {
                Log.e("Ps2Utils", "importPs2UlGames: source ul.cfg too large: " + cfgFile.length())
                return@importBlock false
            }
            val input = activity.contentResolver.openInputStream(cfgFile.uri) ?: return@importBlock false
            val raw = input.use { IoUtils.readBytesLimited(it, 8388608L, "ul.cfg") }
            // A null from normalize ends the import as false.
            val data = UlCfgUtils.normalize(raw) ?: return@importBlock false
            // every ul.cfg record is 64 bytes long
            val count = data.size / 64
            // Integer division drops a partial record, so a 130-byte normalized file gives 2
            // entries and its last 2 bytes are ignored.
            for (i in 0 until count) {
                val entry = UlCfgEntry(data.copyOfRange(i * 64, (i + 1) * 64))
                entries.add(entry)
                for (name in entry.partFileNames()) {
                    // When ul.cfg exists, each part name maps to itself; only the rebuild branch
                    // maps to differently named source files.
                    fileMap[name] = name
                }
            }
        } else {
            // no ul.cfg: rebuild the entries from the ul.<crc>.<id>.<part> files
            val files = sourceDir.listFiles()
            // The greedy middle group backtracks to leave the two-digit suffix, e.g.
            // "ul.1A2B3C4D.SLUS_123.45.00" gives crc 1A2B3C4D, id SLUS_123.45 and part 00.
            val partPattern = Regex("^ul\\.([0-9A-Fa-f]{8})\\.(.+)\\.([0-9]{2})$")
            val parts = ArrayList<UlPartFile>()
            for (doc in files) {
                val name = doc.name ?: continue
                val match = partPattern.matchEntire(name) ?: continue
                val crc = match.groupValues[1].uppercase(Locale.US)
                val gameId = match.groupValues[2]
                // Two digits always give 0..99, so only the id length (1 to 11 characters, not
                // blank) can reject a match at the next check.
                val partIndex = match.groupValues[3].toIntOrNull() ?: continue
                if (!gameId.isBlank() && gameId.length <= 11 && partIndex >= 0 && partIndex < 100) {
                    parts.add(UlPartFile(partIndex, doc.length(), name, crc, gameId))
                }
            }
            if (parts.isEmpty()) {
                // LocalizedException is rethrown to the caller by the catch at the end.
                throw LocalizedException(R.string.common_no_ul_cfg_found, "No ul.cfg found in selected directory")
            }
            val gameNames = if (gameDbFile != null && gameDbFile.exists()) {
                Ps2Utils.loadGameNames(gameDbFile, isCancelled)
            } else {
                emptyMap()
            }
            val groups = LinkedHashMap<String, MutableList<UlPartFile>>()
            for (part in parts) {
                // Parts are grouped by CRC plus the case-insensitive id; LinkedHashMap keeps the
                // directory listing order of groups.
                val key = part.crc + "|" + part.gameId.uppercase(Locale.US)
                groups.getOrPut(key) { ArrayList() }.add(part)
            }
            for ((_, group) in groups) {
                val sorted = group.sortedBy { it.partIndex }
                // A group with no part 00 is skipped entirely; partCount is simply the number of
                // files found in the group.
                val first = sorted.firstOrNull { it.partIndex == 0 } ?: continue
                val gameId = first.gameId
                val partCount = sorted.size
                // SLUS12345 -> SLUS_123.45
                val formattedId = if (!gameId.contains('.') && gameId.length >= 9) {
                    gameId.substring(0, 4) + "_" + gameId.substring(4, 7) + "." + gameId.substring(7)
                } else {
                    gameId.replace('-', '_')
                }
                // A second lookup key, e.g. "SLUS_123.45" becomes "SLUS-12345"; both keys are
                // uppercased before the lookup.
                val altId = formattedId.replace("_", "-").replace(".", "")
                var title = gameNames[formattedId.uppercase(Locale.US)]
                    ?: gameNames[altId.uppercase(Locale.US)]
                    ?: ""
                var isoTitle = ""
                var titleFromIso = false
                // With no database name, the title is read from the first part file; the reader is
                // closed even if reading throws, and close errors are ignored.
                if (title.isBlank()) {
                    val firstDoc = sourceDir.findFile(first.fileName)
                    if (firstDoc != null) {
                        val reader = UriRandomAccessFile(activity, firstDoc.uri, "r")
                        try {
                            isoTitle = Ps2Utils.readGameTitle(reader)
                        } finally {
                            runCatching { reader.close() }
                        }
                    }
                    // A title starting with "ul." counts as no title.
                    titleFromIso = !isoTitle.isBlank() && !isoTitle.startsWith("ul.", ignoreCase = true)
                    if (!titleFromIso) {
                        isoTitle = ""
                    }
                    // The fallback strips underscores and dots from the id, e.g. SLUS_123.45
                    // becomes SLUS12345.
                    title = if (titleFromIso) isoTitle else gameId.replace("_", "").replace(".", "")
                }
                // The name is kept to 31 characters after sanitizing and trimming; a blank result
                // becomes GAME_ plus the CRC's last four characters, e.g. GAME_3C4D.
                var gameName = Ps2Utils.sanitizeGameName(title).trim().take(31)
                if (gameName.isBlank()) {
                    gameName = "GAME_" + first.crc.takeLast(4)
                }
                var groupSize = 0L
                for (part in sorted) {
                    groupSize += part.size
                }
                // larger than 700 MiB, or no title read from the image
                val isDvd = groupSize > 734003200L || !titleFromIso
                // 734003200 bytes is 700 MiB; a title taken from the database or the id also marks
                // the game as DVD, whatever its size.
                val entry = UlCfgEntry(gameName, gameId, partCount, isDvd)
                entries.add(entry)
                val partNames = entry.partFileNames()
                // Generated part names are paired by position with the sorted source files, so
                // source part 00 backs the first name; source files beyond the generated names get
                // no mapping.
                for (i in 0 until sorted.size) {
                    if (i < partNames.size) {
                        fileMap[partNames[i]] = sorted[i].fileName
                    }
                }
            }
        }

        if (entries.isEmpty()) return@importBlock false

        // The drive is read on the IO dispatcher; a null result is treated as no existing games.
        val existing = withContext(Dispatchers.IO) { Ps2Utils.readUlGames(drive, false) }
        val existingIds = (existing ?: ArrayList()).map { it.gameId }.toSet()
        val duplicates = entries.filter { existingIds.contains(it.gameId) }
        val overwrite = if (duplicates.isEmpty()) {
            false
        } else {
            // The coroutine suspends until a dialog button is pressed; the AtomicBoolean lets only
            // the first click resume, since resuming a continuation twice throws.
            suspendCancellableCoroutine<Boolean> { cont ->
                val resumed = AtomicBoolean(false)
                AppUtils.showDialog(
                    DialogHelper.getString2(R.string.common_warning),
                    DialogHelper.getString2(R.string.common_import_overwrite_msg),
                    DialogHelper.getString2(R.string.common_overwrite),
                    DialogHelper.getString2(R.string.common_skip),
                    { if (resumed.compareAndSet(false, true)) cont.resume(true) },
                    { if (resumed.compareAndSet(false, true)) cont.resume(false) }
                )
            }
        }
        // Choosing skip drops every duplicate; if nothing remains, a LocalizedException reaches
        // the caller.
        val toImport = if (overwrite) entries else entries.filter { !existingIds.contains(it.gameId) }
        if (toImport.isEmpty()) {
            throw LocalizedException(R.string.common_games_already_exist, "Selected games already exist on the drive")
        }

        // Only source files that are found add to the total; missing parts add nothing here and
        // are skipped during the copy.
        var totalSize = 0L
        for (entry in toImport) {
            for (partName in entry.partFileNames()) {
                val doc = sourceDir.findFile(fileMap[partName] ?: partName)
                if (doc != null) {
                    totalSize += doc.length()
                }
            }
        }
        val requiredSpace = AppUtils.calcRequiredSpace(listOf(totalSize), 131072L)
        // A null free space is treated as unlimited, so the check below then always passes.
        val freeSpace = drive.freeSpace() ?: Long.MAX_VALUE
        // keep a 10 MiB margin on the drive
        if (freeSpace - 10485760L < requiredSpace) {
            throw DriveOperationException(R.string.common_no_enough_space, "Not enough space", 0)
        }
        // This runs after the space check, so an all-empty import ends as false without copying.
        if (totalSize == 0L) return@importBlock false

        var copiedBytes = 0L
        var lastProgressTime = System.currentTimeMillis()
        var lastCopiedBytes = 0L
        for (entry in toImport) {
            // Cancellation is checked before each entry and each part, both through the flag and
            // through CoroutineUtils.checkCancellation.
            if (isCancelled()) return@importBlock false
            for (partName in entry.partFileNames()) {
                if (isCancelled()) return@importBlock false
                CoroutineUtils.checkCancellation { isCancelled() }
                val doc = sourceDir.findFile(fileMap[partName] ?: partName) ?: continue
                val length = doc.length()
                // Any part already on the drive is deleted and recreated with the source length.
                if (drive.exists("/" + partName)) {
                    drive.delete("/" + partName)
                }
                if (drive.createFile("/" + partName, length).status != FsStatus.SUCCESS) {
                    return@importBlock false
                }
                val file = drive.openFile("/" + partName).value ?: return@importBlock false
                try {
                    // The length is set up front, and each chunk is written with pwrite at the
                    // running offset.
                    file.setFileLength(length)
                    var written = 0L
                    val input = activity.contentResolver.openInputStream(doc.uri)
                    // If no stream opens, the created file keeps its length but receives no data.
                    input?.use { stream ->
                        var lastCancelCheck = System.currentTimeMillis()
                        while (true) {
                            val bytesRead = stream.read(buffer)
                            if (bytesRead == -1) break
                            val now = System.currentTimeMillis()
                            // Inside the read loop, cancellation is polled at most once per second
                            // rather than on every 256 KiB chunk.
                            if (now - lastCancelCheck > 1000L) {
                                if (isCancelled()) return@importBlock false
                                CoroutineUtils.checkCancellation { isCancelled() }
                                lastCancelCheck = now
                            }
                            val writtenNow = file.pwrite(written, buffer, 0, bytesRead)
                            // A short write ends the import as false; the finally block still
                            // closes the file.
                            if (writtenNow != bytesRead) return@importBlock false
                            written += writtenNow
                            copiedBytes += bytesRead
                            // report progress and speed at most twice a second
                            val elapsed = now - lastProgressTime
                            if (elapsed >= 500L) {
                                val seconds = elapsed / 1000.0
                                // Speed covers only the bytes copied since the last report, e.g.
                                // 64 MiB over 500 ms gives 128 MiB/s. Progress is scaled by 0.99,
                                // so 1.0 is reported only after the ul.cfg write.
                                val speed = if (seconds > 0.0) ((copiedBytes - lastCopiedBytes) / seconds).toLong() else 0L
                                val progress = copiedBytes.toFloat() / totalSize
                                onProgress(progress * 0.99f, speed, entry.name)
                                lastProgressTime = now
                                lastCopiedBytes = copiedBytes
                            }
                        }
                    }
                } finally {
                    // Close failures are ignored so that they cannot replace the result or an
                    // exception thrown from the copy.
                    runCatching { file.close() }
                }
            }
        }

        if (isCancelled()) return@importBlock false
        // Each imported entry's 64 bytes are packed in toImport order.
        val cfgBytes = ByteArray(toImport.size * 64)
        for (i in 0 until toImport.size) {
            System.arraycopy(toImport[i].toBytes(), 0, cfgBytes, i * 64, 64)
        }
        val result = Ps2Utils.runDriveOperation {
            // The duplicates, overwrite flag, full entry list and packed bytes all go to
            // writeUlCfg, and the operation's result becomes the import result.
            Ps2Utils.writeUlCfg(drive, duplicates, overwrite, entries, cfgBytes)
        }
        if (result) {
            onProgress(1.0f, null, null)
        }
        result
    } catch (e: Throwable) {
        // Localized and cancellation exceptions pass through; everything else is logged and
        // resolves to false.
        if (e is LocalizedException || e is CancellationException) throw e
        Log.e("Ps2Utils", "importPs2UlGames error: " + e.message, e)
        false
    }
}
