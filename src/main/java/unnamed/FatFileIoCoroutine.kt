package unnamed

import com.torbera.filesystems.fs.fat.FatFile

private suspend fun readFatFile(fatFile: FatFile, buf: ByteArray): Int? {
    val offset = fatFile.getCurrentOffset()
    val amount = fatFile.pread(offset, buf, 0, buf.size)
    // The cursor moves only on a positive count, so zero or an error leaves the position
    // unchanged.
    if (amount > 0) {
        fatFile.setCurrentOffset(fatFile.getCurrentOffset() + amount)
    }
    return amount
}

private suspend fun writeFatFile(fatFile: FatFile, buf: ByteArray): Int? {
    val offset = fatFile.getCurrentOffset()
    val amount = fatFile.pwrite(offset, buf, 0, buf.size)
    if (amount > 0) {
        fatFile.setCurrentOffset(fatFile.getCurrentOffset() + amount)
    }
    return amount
}
