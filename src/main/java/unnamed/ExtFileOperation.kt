/*
 * Performs one operation on a block-device file system: mode 0 creates a directory, and any other
 * mode resolves a path to an ExtFile. Both paths prefix a slash, apply the repeatedSlashes
 * replacement and drop a trailing slash before calling Ext. Failures are returned as FAILED
 * Outcomes carrying a message rather than thrown, but createDirectory calls ensureInitialized
 * outside its try block.
 */
package unnamed

import com.torbera.filesystems.fs.ext.Ext
import com.torbera.filesystems.fs.ext.ExtFile

class ExtFileOperation(
    val fileSystem: BlockDeviceFileSystem,
    val filePath: String,
    val mode: Byte
) {

    // Mode 0 creates the directory, any other mode opens the file.
    suspend fun run(): Outcome {
        return when (mode.toInt()) {
            0 -> createDirectory()
            else -> openFile()
        }
    }

    private suspend fun createDirectory(): Outcome {
        fileSystem.ensureInitialized()
        try {
            if (!fileSystem.initialized2) {
                return Outcome(ResultStatus.FAILED, null, "Not Mounted")
            }

            if (filePath == "/") {
                return Outcome(ResultStatus.FAILED, null, "Root Path")
            }

            var filepath: String = this.filePath
            filepath = "/$filepath"

            filepath = PathPatterns2.repeatedSlashes.replace(filepath, "/")

            // For example, "docs/" becomes "/docs/" above and then "/docs" here.
            if (filepath.length > 1 && filepath.endsWith("/")) {
                filepath = filepath.dropLast(1)
            }

            // A failed create still counts as success when probeFile reports that the path is
            // present.
            if (Ext.createDirectory(filepath)) {
                return Outcome(ResultStatus.SUCCESS)
            }
            if (fileSystem.probeFile(filepath)) {
                return Outcome(ResultStatus.SUCCESS)
            }

            // try to create parent diectories
            val parentDir: String = filepath.substringBeforeLast("/", filepath)
            // For "/a/b" the parent is "/a", while "/a" yields an empty parent and skips this
            // step. The parent is created through the file system, and a parent that already
            // exists is accepted.
            if (parentDir.length > 0 && parentDir != "/") {
                val parentResult: Outcome = fileSystem.createDirectory(parentDir)
                if (parentResult.status != ResultStatus.SUCCESS && parentResult.status != ResultStatus.ERROR_EXIST) {
                    return parentResult
                }
            }
            // The directory is retried once its parent has been handled.
            if (Ext.createDirectory(filepath)) {
                return Outcome(ResultStatus.SUCCESS)
            }
            if (fileSystem.probeFile(filepath)) {
                return Outcome(ResultStatus.SUCCESS)
            }

            return Outcome(ResultStatus.FAILED, null, "failed to create dir")
        } catch (e: Throwable) {
            return Outcome(ResultStatus.FAILED, null, e.message)
        }
    }

    private suspend fun openFile(): Outcome {
        try {
            fileSystem.ensureInitialized()
            if (!fileSystem.initialized2) {
                return Outcome(ResultStatus.FAILED, null, "not mounted")
            }

            if (filePath == "/") {
                return Outcome(ResultStatus.FAILED, null, "root path")
            }

            var filepath: String = this.filePath
            filepath = "/$filepath"

            filepath = PathPatterns2.repeatedSlashes.replace(filepath, "/")
            if (filepath.length > 1 && filepath.endsWith("/")) {
                filepath = filepath.dropLast(1)
            }

            // a path the file system reports is returned as a directory entry
            if (fileSystem.probeFile(filepath)) {
                // The entry is built from the normalised path, with its name taken after the last
                // slash and every numeric field set to 0.
                val fakeFile: ExtFile = ExtFile(
                    filepath.substringAfterLast("/", filepath),
                    true,
                    filepath,
                    0L,
                    0L,
                    0L
                )
                return Outcome(ResultStatus.SUCCESS, fakeFile)
            }

            // Paths that probeFile does not report are looked up in Ext, and a null result becomes
            // FAILED.
            val extfile: ExtFile? = Ext.lookupFile(filepath)
            return if (extfile != null) {
                Outcome(ResultStatus.SUCCESS, extfile)
            } else {
                Outcome(ResultStatus.FAILED, null, "failed to open file")
            }
        } catch (e: Throwable) {
            return Outcome(ResultStatus.FAILED, null, e.message)
        }
    }
}
