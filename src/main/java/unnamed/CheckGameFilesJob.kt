/*
 * Opens each file the game lists through the file system, adds up their sizes and records on the
 * game whether it is valid, fragmented or invalid. It returns true only when every file opened
 * without error.
 */
package unnamed

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException
import com.torbera.filesystems.fs.fat.Fat

suspend fun checkGameFiles(
    game: FileEntry2,
    fileSystem: FileSystemAccess,
    checkFragmentation: Boolean
): Boolean {
    try {
        var totalSize = 0L
        var isFragmented = false

        game.fileNames().forEach { filePath ->
            val cleanPath = "/$filePath"
            // A null handle counts as missing: the game becomes invalid with size 0, and the
            // non-local return stops at the first such file.
            val entry = fileSystem.openFile(cleanPath).payload as FileHandle?
            if (entry == null) {

                game.type = EntryType.INVALID
                game.size = 0L
                Log.e("Ps2Utils", "checkGameFiles: FILE NOT FOUND or error '/$filePath' - marking game as INVALID")
                return false
            } else {
                val fileSize = entry.fileSize
                runCatching { entry.close() }
                totalSize += fileSize

                // Fragmentation only matters on FAT32
                if (checkFragmentation && !isFragmented) {
                    // Checked file by file only until one fragmented file is found, since one
                    // marks the whole game.
                    val fsType = fileSystem.getFileSystemType()
                    if (fsType == FatType.FAT32 && Fat.isFragmented("/$filePath")) {
                        isFragmented = true
                    }
                }
            }
        }

        game.type = if (isFragmented) EntryType.FRAGMENTED else EntryType.VALID
        game.size = totalSize
        return true

    } catch (e: CancellationException) {
        // Rethrown so the caller's coroutine still cancels instead of marking the game invalid.
        throw e
    } catch (e: Throwable) {
        // Any other failure gives the same result as a missing file.
        Log.e("Ps2Utils", "checkGameFiles EXCEPTION for ${game.name}: ${e.message}")
        game.type = EntryType.INVALID
        game.size = 0L
        return false
    }
}
