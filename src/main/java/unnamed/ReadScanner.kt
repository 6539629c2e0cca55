package unnamed

/**
 * Scans the 1 MiB of this file that starts at offset 1 MiB for a game title.
 *
 * The data is read in chunks; the last bytes of each chunk are kept in front of the next one,
 * so a title that spans two chunks is still found.
 *
 * @return The title, or null if the file cannot be opened, a read fails or no title is found.
 */
suspend fun FileHandle.readScanner() : String? {
    return try {
        if (!isOpened && !open()) return null
        // The extra 100 bytes hold the tail carried over from the previous chunk, so a full chunk
        // still fits after it.
        val buffer = ByteArray(131072 + 100)
        var bufferEnd = 0
        val chunkSize = 131072
        val totalBytes = 1048576
        var offset = 1048576L
        var totalReadBytes = 0
        while (totalReadBytes < totalBytes) {
            // 1 MiB in 128 KiB chunks takes at most 8 reads.
            val elementsCount = chunkSize.coerceAtMost(totalBytes - totalReadBytes)
            val bytesRead = this.pread(offset, buffer, bufferEnd, elementsCount)
            // A short file or a failed read ends the scan without an error.
            if (bytesRead <= 0) break
            val dataEnd = bufferEnd + bytesRead
            totalReadBytes += bytesRead
            offset += bytesRead
            val title = ParserUtils.parseTitleFromBytes(dataEnd, buffer)
            if (title != null) return title
            // Keeps at most the last 100 bytes, fewer when less data was read.
            bufferEnd = 100.coerceAtMost(dataEnd)
            System.arraycopy(buffer, dataEnd - bufferEnd, buffer, 0, bufferEnd)
        }
        null
    } catch (t: Throwable) {
        // Any failure, including errors, yields null.
        null
    }
}
