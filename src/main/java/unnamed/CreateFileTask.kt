/*
 * Creates a file of a given size on the FAT volume behind fs and returns an Outcome instead of
 * throwing. run mounts first, normalizes the name under the root and checks the path with
 * Fat.stat. It creates the parent through fs when that is not the root, then calls Fat.createFile,
 * falling back to Fat.exists.
 */
package unnamed

import com.torbera.filesystems.fs.fat.Fat

/**
 * Creates a file on the mounted volume, creating its parent directory first when needed.
 */
class CreateFileTask(
    private val fs: BlockDeviceFileSystem2,
    private val fileName: String,
    private val size: Long
) {
    suspend fun run(): Outcome {
        try {
            fs.ensureMounted()
            if (!fs.synced) {
                return Outcome(ResultStatus.FAILED, null, "not mounted")
            }
            val path = PathUtils.normalize("/" + fileName, "/")
            val entryType = Fat.stat(path)
            // A stat result of 0 returns success without creating or resizing anything. A result
            // of 1 is rejected as a directory.
            if (entryType == 0) {
                return Outcome(ResultStatus.SUCCESS)
            }
            if (entryType == 1) {
                return Outcome(ResultStatus.ERROR_EXIST, null, "A directory with this name already exists")
            }
            // "/a/b.txt" gives "/a". "/b.txt" gives an empty string, so no directory is created.
            val parentPath = path.substringBeforeLast("/", path)
            if (parentPath.isNotEmpty() && parentPath != "/") {
                val result = fs.createDirectory(parentPath)
                // ERROR_EXIST is accepted, so an existing parent does not fail the call.
                if (result.status != ResultStatus.SUCCESS && result.status != ResultStatus.ERROR_EXIST) {
                    return result
                }
            }
            if (Fat.createFile(size, path)) {
                return Outcome(ResultStatus.SUCCESS)
            }
            // A false result from createFile still counts as success if the file exists
            // afterwards.
            val created = Fat.exists(path, false)
            return if (created) Outcome(ResultStatus.SUCCESS) else Outcome(ResultStatus.FAILED, null, "failed to create file")
        } catch (th: Throwable) {
            return Outcome(ResultStatus.FAILED, null, th.message)
        }
    }
}
