/*
 * Creates a file through the Ntfs binding on the IO dispatcher, creating a missing parent
 * directory first and counting an already present file as success.
 */
package unnamed

import android.util.Log
import com.torbera.filesystems.fs.ntfs.Ntfs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BlockDeviceStorage.createFileCoroutine(fileName: String, fileId: Long): Outcome =
    withContext(Dispatchers.IO) {
        ensureMounted()
        if (!isMounted) {
            return@withContext Outcome(ResultStatus.FAILED, null, "not mounted")
        }
        try {
            val path = PathUtils.normalize("/" + fileName, "/")
            
            // An existing path returns success without calling Ntfs.createFile, so a repeated call
            // with the same name also succeeds.
            if (exists(path)) {
                return@withContext Outcome(ResultStatus.SUCCESS)
            }
            
            // For "/a/b.txt" the parent is "/a", while "/b.txt" yields "", which takeIf turns into
            // null, so files at the root skip directory creation.
            val parentPath = path.substringBeforeLast('/', path).takeIf { it.isNotEmpty() && it != "/" }
            if (parentPath != null) {
                val parentResult = createDirectory(parentPath)
                // ERROR_EXIST is accepted because the parent only has to be present.
                if (parentResult.status != ResultStatus.SUCCESS && parentResult.status != ResultStatus.ERROR_EXIST) {
                    Log.e("NtfsOp", "Failed to create parent directory $parentPath for file $path: ${parentResult.errorMessage}")
                    return@withContext parentResult
                }
            }
            
            val createResult = Ntfs.createFile(fileId, path)
            if (createResult) {
                return@withContext Outcome(ResultStatus.SUCCESS)
            }
            
            // A false result is checked against exists, so a file that is present anyway still
            // counts as success.
            if (exists(path)) {
                return@withContext Outcome(ResultStatus.SUCCESS)
            }
            
            val errMsg = Ntfs.createFileError
            Log.e("NtfsOp", "Ntfs.createFile failed for: $path")
            Outcome(ResultStatus.FAILED, null, "failed to create file" + (if (errMsg != null) " -- $errMsg" else ""))
        } catch (e: Throwable) {
            Log.e("NtfsOp", "Exception in createFile for $fileName", e)
            Outcome(ResultStatus.FAILED, null, e.message)
        }
    }
