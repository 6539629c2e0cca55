/*
 * Reads into or writes from a whole buffer at a FatFile's current offset, advancing that offset by
 * the byte count returned.
 */
package unnamed

import com.torbera.filesystems.fs.fat.FatFile

suspend fun readFatFile(fatFile: FatFile, buf: ByteArray): Int {
    val offset = fatFile.currentOffset
    val amount = fatFile.pread(offset, buf, 0, buf.size)
    // A zero or negative count leaves the offset where it was.
    if (amount > 0) {
        fatFile.currentOffset += amount
    }
    return amount
}

suspend fun writeFatFile(fatFile: FatFile, buf: ByteArray): Int {
    val offset = fatFile.currentOffset
    val amount = fatFile.pwrite(offset, buf, 0, buf.size)
    if (amount > 0) {
        fatFile.currentOffset += amount
    }
    return amount
}
