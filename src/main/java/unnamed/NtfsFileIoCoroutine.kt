/*
 * Sequential read and write over an NtfsFile's positional calls. The current offset moves forward
 * only by a positive byte count.
 */
package unnamed

import com.torbera.filesystems.fs.ntfs.NtfsFile

suspend fun readFromFile(file: NtfsFile, buffer: ByteArray): Int {
    val offset = file.currentOffset
    val nbRead = file.pread(offset, buffer)
    if (nbRead > 0) {
        file.currentOffset += nbRead
    }
    return nbRead
}

suspend fun writeToFile(file: NtfsFile, buffer: ByteArray): Int {
    val offset = file.currentOffset
    val nbWritten = file.pwrite(offset, buffer)
    if (nbWritten > 0) {
        file.currentOffset += nbWritten
    }
    return nbWritten
}
