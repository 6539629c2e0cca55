/*
 * Copies the whole of a UriBlockDevice into a file at filePath through FileSystemAccess, using 256
 * KiB chunks, after deleting any existing entry and creating the parent directory if it is not
 * already one. copy() checks isCancelled before starting and then at most about once a second, and
 * sends the fraction done plus bytes per second to progressCallback. It returns true only when
 * every byte was written; any thrown error is logged and gives false.
 */
package unnamed

internal class Ps2IsoCopier(private val isCancelled: () -> Boolean, private val progressCallback: (Float, Long?) -> Unit, private val source: UriBlockDevice, private val storage: FileSystemAccess, private val filePath: String) {
    suspend fun copy(): Boolean {
        return try {
            val buffer = ByteArray(256 * 1024)
            if (isCancelled()) return false

            progressCallback(0f, null)
            val sourceFile = source
            val fileLength = sourceFile.fileLength
            if (storage.exists(filePath)) storage.deleteEntry(filePath)
            // For "/games/a.iso" this yields "/games"; for "/a.iso" it yields "", which the next
            // check skips.
            val parentPath = filePath.substringBeforeLast("/", filePath)
            if (parentPath.length > 0 && parentPath != "/") {
                if (!storage.isDirectory(parentPath)) storage.createDirectory(parentPath)
            }
            if (storage.createFile(filePath, fileLength).getStatus() != ResultStatus.SUCCESS) return false
            val payload = storage.openFile(filePath).payload
            // A null payload ends the copy with false.
            val fileHandle = payload as FileHandle? ?: return false

            try {
                fileHandle.setFileLength(fileLength)

                var lastProgressTime = System.currentTimeMillis()
                var totalTime = System.currentTimeMillis()
                var totalTransferred = 0L
                var lastTotalTransferred = 0L
                while (totalTransferred < fileLength) {
                    val now = System.currentTimeMillis()
                    if (now - lastProgressTime > 1000) {
                        if (isCancelled()) {
                            return false
                        }
                        lastProgressTime = now
                    }

                    // The last chunk is shorter: a 600 KiB source is read as 256, 256 and 88 KiB.
                    val bytesToRead = kotlin.math.min(buffer.size.toLong(), fileLength - totalTransferred).toInt()
                    val bytesRead = sourceFile.readAt(totalTransferred, buffer, bytesToRead)
                    // If the source ends early, the loop stops and the result below becomes false.
                    if (bytesRead <= 0) break
                    // A short write aborts the copy.
                    if (fileHandle.pwrite(totalTransferred, buffer, 0, bytesRead) != bytesRead) return false
                    totalTransferred += bytesRead

                    // Progress and speed (bytes per second) are reported at most every 500 ms.
                    val postLoopNow = now
                    val elapsedMs = postLoopNow - totalTime
                    if (elapsedMs >= 500) {
                        val elapsedSec = elapsedMs.toDouble() / 1000.0
                        // Speed counts only bytes since the last report, e.g. 1,048,576 bytes over
                        // 800 ms gives 1,310,720.
                        val speed = if (elapsedSec > 0.0) ((totalTransferred - lastTotalTransferred) / elapsedSec).toLong() else 0L
                        progressCallback(totalTransferred.toFloat() / fileLength.toFloat(), speed)
                        lastTotalTransferred = totalTransferred
                        totalTime = postLoopNow
                    }
                }

                progressCallback(1f, null)
                totalTransferred == fileLength
            } finally {
                // Errors from close are swallowed, so they cannot change the returned result.
                runCatching { fileHandle.close() }
            }
        } catch (e: Throwable) {
            android.util.Log.e("Ps2Utils", "copyPs2IsoFile error: " + e.message, e)
            false
        }
    }
}
