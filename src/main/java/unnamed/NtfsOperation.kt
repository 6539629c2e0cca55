/*
 * Runs one NTFS action on a block device as a suspend lambda, and the kind byte picks the action:
 * kind 0 deletes the path, 1 lists a directory, 2 looks up a file, and any other kind sets the
 * volume label from the path string. Every branch first calls ensureMounted and returns a FAILED
 * Outcome saying "not mounted" if the volume is still not mounted. Any Throwable from the Ntfs
 * calls is caught and returned as a FAILED Outcome carrying its message, so the caller gets an
 * Outcome instead of an exception.
 */
package unnamed

import com.torbera.filesystems.fs.ntfs.Ntfs
import com.torbera.filesystems.fs.ntfs.NtfsFile
import com.torbera.filesystems.fs.ntfs.NtfsNativeController
import kotlinx.coroutines.CoroutineScope

class NtfsOperation(
    private val volume: BlockDeviceStorage,
    private val path: String,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Outcome {
    override suspend fun invoke(scope: CoroutineScope): Outcome {
        val failure: ResultStatus = ResultStatus.FAILED
        return when (kind.toInt()) {
            0 -> {
                volume.ensureMounted()
                if (!volume.isMounted) {
                    return Outcome(failure, null, "not mounted")
                } else {
                    return try {
                        val path: String = this.path
                        // Only a true result from deletePath counts as success. A false result
                        // gives a FAILED Outcome with a fixed message rather than an exception.
                        if (!Ntfs.deletePath(path, false) { false }) {
                            Outcome(failure, null, "failed to delete file")
                        } else {
                            Outcome(ResultStatus.SUCCESS)
                        }
                    } catch (e: Throwable) {
                        Outcome(failure, null, e.message)
                    }
                }
            }

            1 -> {
                volume.ensureMounted()
                if (!volume.isMounted) {
                    Outcome(failure, null, "not mounted")
                } else {
                    try {
                        val entry = Ntfs.listDir(this.path)
                        // The listing is copied into a new ArrayList, which becomes the Outcome's
                        // data.
                        val data = ArrayList<Any?>()
                        data.addAll(entry)
                        Outcome(ResultStatus.SUCCESS, data)
                    } catch (e: Throwable) {
                        Outcome(failure, null, e.message)
                    }
                }
            }

            2 -> {
                volume.ensureMounted()
                if (!volume.isMounted) {
                    return Outcome(failure, null, "not mounted")
                } else {
                    return try {
                        val raw: String = "/" + this.path
                        // A leading slash is added to the path before the repeatedSlashes pattern
                        // replaces each of its matches with a single slash.
                        val sanitizedPath: String = PathPatterns2.repeatedSlashes.replace(raw, "/")
                        val ntfsFile: NtfsFile? = Ntfs.lookupFile(sanitizedPath)
                        if (ntfsFile == null) {
                            Outcome(failure, null, "failed to open file")
                        } else {
                            Outcome(ResultStatus.SUCCESS, ntfsFile)
                        }
                    } catch (e: Throwable) {
                        Outcome(failure, null, e.message)
                    }
                }
            }

            else -> {
                volume.ensureMounted()
                if (!volume.isMounted) {
                    Outcome(failure, null, "not mounted")
                } else {
                    try {
                        val labelRaw: String = this.path
                        // Label is cut to 32 characters before trimming
                        val labelTrimmed: String = labelRaw.take(32).trim()
                        // The checks run in order and stop at the first false: device open, then
                        // mounted, then worker ready. Any failing check gives the "failed to set
                        // volume name" Outcome without calling the native setter.
                        val didSet: Boolean = if (Ntfs.isDeviceOpen() && Ntfs.ensureMounted() && Ntfs.ensureWorker()
                        ) {
                            // The name goes through the Ntfs worker's file descriptor, not through
                            // the volume object.
                            NtfsNativeController.setVolumeName(Ntfs.workerFd, labelTrimmed)
                        } else {
                            false
                        }

                        if (didSet) {
                            Outcome(ResultStatus.SUCCESS)
                        } else {
                            Outcome(failure, null, "failed to set volume name")
                        }
                    } catch (e: Throwable) {
                        Outcome(failure, null, e.message)
                    }
                }
            }
        }
    }

}
