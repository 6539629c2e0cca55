/*
 * Builds the list of disc image entries for a drive scan. It first runs ReadUlFileCoroutine on the
 * IO dispatcher to get a base list, then walks /CD, /DVD and /POPS and appends one FileEntry2 for
 * each .ISO, .ZSO or .VCD file found there. UsbDeviceManager.readingLiveData is checked before the
 * folders, before each folder and before each file. Once it is not true, completed is set and the
 * entries gathered so far are returned. Errors in a whole folder or a single image are logged and
 * skipped, so one bad file doesn't end the scan.
 */
package unnamed

import android.util.Log
import com.torbera.filesystems.fs.fat.Fat
import kotlin.jvm.internal.Ref
import kotlin.text.Regex
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DiscFileScanner {

    /**
     * completed is set to true only when the scan stops early because reading ended; a full pass
     * returns without touching it.
     */
    suspend fun scan(service: FileSystemAccess, completed: Ref.BooleanRef): MutableList<FileEntry2> {
        val tempList = withContext(Dispatchers.IO) {
            @Suppress("UNCHECKED_CAST")
            ReadUlFileCoroutine(true, service, null, null).invoke(this) as MutableList<FileEntry2>?
        }
        // A null result from the coroutine becomes an empty list, so the folder entries can still
        // be added.
        val fileList = tempList ?: mutableListOf()

        if (UsbDeviceManager.readingLiveData.value != true) {
            completed.element = true
            return fileList
        }

        val isoDirs = listOf(
            "/CD" to ImageFormat.ISO,
            "/DVD" to ImageFormat.ISO,
            "/POPS" to ImageFormat.VCD
        )

        for ((dirPath, defaultFormat) in isoDirs) {
            if (UsbDeviceManager.readingLiveData.value != true) {
                completed.element = true
                return fileList
            }

            try {
                if (!service.isDirectory(dirPath)) continue
                @Suppress("UNCHECKED_CAST")
                val files = (service.listEntries(dirPath).payload as ArrayList<FileHandle>?).orEmpty()

                // Suffixes are matched without regard to case, so "game.iso" and "GAME.ISO" both
                // pass; directories are left out.
                for (fileHandle in files.filter {
                    !it.isDir && (it.fileName.endsWith(".ISO", true) ||
                            it.fileName.endsWith(".ZSO", true) ||
                            it.fileName.endsWith(".VCD", true))
                }) {
                    // Stop this folder once reading is over; the next folder returns
                    if (UsbDeviceManager.readingLiveData.value != true) {
                        completed.element = true
                        break
                    }
                    try {
                        val name = fileHandle.fileName
                        val path = "$dirPath/$name"
                        val isVcd = name.endsWith(".VCD", true)
                        val isZso = name.endsWith(".ZSO", true)
                        val isIso = name.endsWith(".ISO", true)

                        val format = when {
                            isVcd -> ImageFormat.VCD
                            isZso -> ImageFormat.ZSO
                            isIso -> ImageFormat.ISO
                            else -> defaultFormat
                        }

                        // A name starting with a serial keeps the serial; the rest becomes the title
                        val serialMatch = ActivityController.GAME_ID_REGEX.find(name)
                        var serialId: String? = null
                        // Without a serial, the title is the name cut at its first dot, so
                        // "My.Game.iso" gives "My".
                        var title = name.substringBefore(".")

                        // The serial is kept only when its text first occurs at the start of the
                        // name. The title is then the rest of the name with leading '-', '_', ' '
                        // or '.' removed and cut at the first dot; if that leaves nothing, the
                        // title falls back to the name before its first dot.
                        if (serialMatch != null && name.indexOf(serialMatch.value) == 0) {
                            serialId = ActivityController.toGameId(serialMatch.value)
                            title = name.substring(serialMatch.value.length)
                                .replaceFirst("^[-_ .]+".toRegex(), "")
                                .substringBefore(".")
                                .ifEmpty { name.substringBefore(".") }
                        }

                        // When the name gives no serial, the image itself is read: VCD files
                        // through readScanner and the others through readPublisherId, and any
                        // non-null result goes through toGameId.
                        if (serialId == null) {
                            val imageHandle = service.openFile(path).payload as FileHandle?
                            if (imageHandle != null) {
                                // Failures while reading the serial from the image are ignored
                                try {
                                    withContext(Dispatchers.IO) {
                                        if (isVcd)
                                            imageHandle.readScanner()
                                        else
                                            imageHandle.readPublisherId()
                                    }?.let { serialId = ActivityController.toGameId(it) }
                                } catch (e: Throwable) {
                                }
                                // The handle is closed whether or not reading succeeded, and any
                                // failure while closing is ignored.
                                runCatching { imageHandle.close() }
                            }
                        }

                        // Without a serial, the identifier is "XX." plus the title shortened by
                        // StringUtils.truncate with 8, plus ".ELF".
                        val identifier = serialId ?: ("XX." + StringUtils.truncate(8, title) + ".ELF")

                        FileEntry2(title, identifier, 1, !isVcd).apply {
                            this.imageFormat = format
                            this.filePath = path
                            this.size = fileHandle.fileSize
                            // Fragmentation is checked only on FAT32; a fragmented image is marked
                            // FRAGMENTED and any other image VALID.
                            this.type = if (service.getFileSystemType() == FatType.FAT32 && Fat.isFragmented(path))
                                EntryType.FRAGMENTED
                            else
                                EntryType.VALID
                        }.also { fileList.add(it) }

                    } catch (e: Throwable) {
                        Log.e("Ps2Fragment", "Error loading file: ${fileHandle.fileName}", e)
                    }
                }
            } catch (e: Throwable) {
                Log.e("Ps2Fragment", "Error scanning folder: $dirPath", e)
            }
        }

        return fileList
    }
}
