/*
 * Runs one operation on a FAT volume, chosen by a byte code: delete, list a directory, open a file
 * or, for any other code, rename the volume using path as the new name. run first commits pending
 * changes and stops unless the volume then reports synced. Every result, including any thrown
 * error, comes back as an Outcome instead of being thrown.
 */
package unnamed

import com.torbera.filesystems.fs.fat.Fat

class FatVolumeOperation(
    private val operation: Byte,
    private val volume: BlockDeviceFileSystem2,
    private val path: String
) {
    suspend fun run(): Outcome {
        return try {
            volume.commitIfDirty()
            if (!volume.synced) return Outcome(ResultStatus.FAILED, null, "not mounted")

            // The byte becomes an Int so that it matches the constants; any value other than 0, 1
            // or 2 falls to the rename branch.
            when (operation.toInt()) {
                OPERATION_DELETE -> {
                    if (!Fat.delete(path, false) { false }) Outcome(ResultStatus.FAILED, null, "failed to delete file")
                    else Outcome(ResultStatus.SUCCESS)
                }
                OPERATION_LIST -> Outcome(ResultStatus.SUCCESS, ArrayList(Fat.listDir(path)))
                OPERATION_OPEN -> {
                    // Prefixes path with '/' before PathPatterns2.repeatedSlashes matches are
                    // replaced by a single '/'.
                    Fat.openFile(PathPatterns2.repeatedSlashes.replace("/$path", "/"))?.let {
                        Outcome(ResultStatus.SUCCESS, it)
                    } ?: Outcome(ResultStatus.FAILED, null, "failed to open file")
                }
                else -> {
                    // Here path is the new volume name, not a file path.
                    if (!Fat.setVolumeName(path)) Outcome(ResultStatus.FAILED, null, "failed to set volume name")
                    else Outcome(ResultStatus.SUCCESS)
                }
            }
        } catch (t: Throwable) {
            // The message may be null.
            Outcome(ResultStatus.FAILED, null, t.message)
        }
    }

    private companion object {
        const val OPERATION_DELETE = 0
        const val OPERATION_LIST = 1
        const val OPERATION_OPEN = 2
    }
}
