/*
 * Reads into data when mode is 0 and otherwise writes data, starting at the file's current offset
 * and covering the whole array.
 */
package unnamed

import com.torbera.filesystems.fs.ext.ExtFile

class ExtFileTransferCoroutine(
    private val file: ExtFile,
    private val data: ByteArray,
    private val mode: Byte
) {
    suspend fun run(): Int {
        val startOffset = file.currentOffset
        val length = data.size
        val result = if (mode == 0.toByte()) {
            file.pread(startOffset, data, 0, length)
        } else {
            file.pwrite(startOffset, data, 0, length)
        }
        // Zero or negative results leave the offset unchanged.
        if (result > 0) {
            file.currentOffset += result
        }
        return result
    }
}
