/*
 * Each mode first calls ensureInitialized and returns a FAILED Outcome if the volume is still not
 * initialized. Every exception, including the RetryException raised while setting the name, is
 * caught and reported as a FAILED Outcome with its message.
 */
package unnamed

import com.torbera.filesystems.fs.ext.Ext
import com.torbera.filesystems.fs.ext.ExtFile

/**
 * Runs one ext operation for [name] on [volume]: mode 0 deletes it, mode 1 lists it as a
 * directory, any other mode sets it as the volume name.
 */
class ExtVolumeTask(
    val volume: BlockDeviceFileSystem,
    val name: String,
    val mode: Byte,
) {
    suspend fun run(): Outcome = when (mode) {
        0x00.toByte() -> try {
            volume.ensureInitialized()
            if (!volume.initialized) {
                return Outcome(ResultStatus.FAILED, null, "not mounted")
            }
            if (!Ext.delete(name, false) { false }) {
                return Outcome(ResultStatus.FAILED, null, "failed to delete file")
            }
            Outcome(ResultStatus.SUCCESS)
        } catch (e: Throwable) {
            Outcome(ResultStatus.FAILED, null, e.message)
        }

        0x01.toByte() -> try {
            volume.ensureInitialized()
            if (!volume.initialized) {
                return Outcome(ResultStatus.FAILED, null, "not mounted")
            }
            val dir = PathUtils.normalize("/$name/", "/")
            // The !! turns a null listing into a NullPointerException, which the catch reports as
            // FAILED.
            val entries = Ext.listDirectory(dir)!!
            for (entry in entries) {
                // Each entry's path is rebuilt from the directory and its file name.
                entry.setPath(PathUtils.normalize("$dir/${entry.fileName}", "/"))
            }
            Outcome(ResultStatus.SUCCESS, ArrayList<ExtFile>().apply { addAll(entries) })
        } catch (e: Throwable) {
            Outcome(ResultStatus.FAILED, null, e.message)
        }

        else -> try {
            volume.ensureInitialized()
            if (!volume.initialized) {
                return Outcome(ResultStatus.FAILED, null, "Not Mounted")
            }
            if (name.isEmpty()) {
                return Outcome(ResultStatus.FAILED, null, "Volume name is empty")
            }
            var ok = false
            // If the device is unavailable or cannot be mounted, ok stays false and the generic
            // failure below is returned.
            if (Ext.isDeviceAvailable() && Ext.ensureMounted()) {
                // Example: "  MyDiskLabelIsLong1 " is trimmed and cut to 16 characters, giving
                // "MyDiskLabelIsLon".
                val trimmedName = name.trim().take(16)
                ok = try {
                    Ext.extNativeSetVolumeName(trimmedName)
                } catch (e: Throwable) {
                    // The outer catch turns this into a FAILED Outcome, so run itself does not
                    // throw it.
                    throw RetryException()
                }
            }
            if (!ok) {
                return Outcome(ResultStatus.FAILED, null, "failed to set volume name")
            }
            Outcome(ResultStatus.SUCCESS)
        } catch (e: Throwable) {
            Outcome(ResultStatus.FAILED, null, e.message)
        }
    }

}
