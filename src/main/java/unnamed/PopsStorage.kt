/*
 * Finds and installs the POPS archive, either in the app's local "pops" directory or under /POPS
 * through a FileSystemAccess. Both lookups try the names in popsFileNames in list order and return
 * the first match. Installation streams bytes from a caller-supplied reader into a temp-prefixed
 * file, then renames it onto the target name. Exceptions are caught with runCatching and turned
 * into null or false.
 */
package unnamed

import java.io.File

object PopsStorage {
    private fun requireApplication() = AppUtils.requireApplication()

    // The FileSystemAccess members under the names this file calls them by.
    private suspend fun FileSystemAccess.resolveString(path: String) = exists(path)
    private suspend fun FileSystemAccess.handlePath(path: String) = isDirectory(path)
    private fun FileSystemAccess.handleEntry(handle: FileHandle) = handle.close()
    private suspend fun FileSystemAccess.copyFile(from: String, to: String) = rename(from, to)

    /**
     * Order matters: POPS_IOX.PAK is preferred over POPS.PAK in both lookups.
     */
    @JvmField
    val popsFileNames = listOf("POPS_IOX.PAK", "POPS.PAK")

    @JvmStatic
    fun findPopsFile(): File? = runCatching {
        popsFileNames
            .map { name -> File(getPopsDir(), name) }
            .firstOrNull { it.isFile && it.length() > 0L }
    }.getOrNull()

    @JvmStatic
    fun getPopsDir(): File {
        val app = requireApplication()
        return File(app.filesDir, "pops")
    }


    suspend fun findExistingPopsName(fs: FileSystemAccess?): String? {
        if (fs == null) return null
        return runCatching {
            for (name in popsFileNames) {
                // Only existence is checked here, not size; an exception from fs gives null.
                if (fs.resolveString("/POPS/$name")) {
                    return name
                }
            }
            null
        }.getOrNull()
    }

    /**
     * Writes the data into a temporary file under /POPS and moves it to its final name
     * only once all [totalBytes] were written.
     */
    suspend fun installPopsFile(
        fs: FileSystemAccess,
        fileName: String,
        totalBytes: Long,
        dataSupplier: (ByteArray) -> Int
    ): Boolean {
        val targetPath = "/POPS/$fileName"
        val tempPath = "/POPS/temp-$fileName"
        return runCatching {
            if (!fs.handlePath("/POPS")) {
                if (fs.createDirectory("/POPS").status != ResultStatus.SUCCESS) return false
            }
            // A leftover temp file from an earlier attempt is removed, and a failed delete is
            // ignored.
            if (fs.resolveString(tempPath)) {
                runCatching { fs.deleteEntry(tempPath) }
            }
            // The file is created at the full size up front.
            if (fs.createFile(tempPath, totalBytes).status != ResultStatus.SUCCESS) return false
            val output = fs.openFile(tempPath).payload as FileHandle?
            if (output == null) {
                runCatching { fs.deleteEntry(tempPath) }
                return false
            }
            var written = 0L
            try {
                output.setFileLength(totalBytes)
                val buffer = ByteArray(65536)
                // With totalBytes 100000, the first pass writes 65536, and the second writes only
                // 34464 even if the supplier fills the buffer.
                while (written < totalBytes) {
                    val read = dataSupplier.invoke(buffer)
                    // A supplier that runs dry ends the loop early; the length check below then
                    // rejects the result.
                    if (read <= 0) break
                    val toWrite = minOf(read.toLong(), totalBytes - written).toInt()
                    val writeResult = output.pwrite(written, buffer, 0, toWrite)
                    if (writeResult != toWrite) break
                    written += toWrite
                }
            } finally {
                // The handle is closed even if a write throws.
                runCatching { fs.handleEntry(output) }
            }
            if (written != totalBytes) {
                runCatching { fs.deleteEntry(tempPath) }
                return false
            }
            // Any existing target is deleted first, and a failed delete is left for the rename
            // result to report.
            if (fs.resolveString(targetPath)) {
                runCatching { fs.deleteEntry(targetPath) }
            }
            if (fs.copyFile(tempPath, targetPath).status == ResultStatus.SUCCESS) return true
            runCatching { fs.deleteEntry(tempPath) }
            false
        }.getOrElse {
            // Any exception also discards the partial temp file.
            runCatching { fs.deleteEntry(tempPath) }
            false
        }
    }
}
