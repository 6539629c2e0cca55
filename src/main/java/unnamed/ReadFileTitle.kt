/*
 * Reads a disk image and scans fixed-offset records for a title. Each record is typed by its first
 * byte; the title text is decoded as UTF-8 or UTF-16BE, and the UTF-16BE one wins. Read errors are
 * swallowed, so any title found before the failure is still returned.
 */
package unnamed

import kotlin.text.Charsets

class ReadGameTitles(
    private val currentFilePath: String,
    private val reader: FileSystemAccess
) {
    suspend fun run(): String {
        var androidTitle = ""
        var standardTitle = ""
        val blockBuffer = ByteArray(2048)
        val filename = currentFilePath.substringAfterLast("/", currentFilePath)

        // An open that yields no data returns an empty title without reading.
        val mountedFile = reader.openFile(currentFilePath).data ?: return ""

        try {
            val length = mountedFile.getFileSize()

            // Probe every 512 bytes; byte 0 is the descriptor type, bytes 40..72 hold the title.
            var i = 0L
            // The probe stops after 256 steps or when a full 2048-byte buffer would pass the end.
            // For example, a length of 4096 allows i = 0..4, because 4*512+2048 = 4096.
            while (i < 256L && i * 512L + blockBuffer.size <= length) {
                val read = mountedFile.pread(i * 512L, blockBuffer)
                // Short reads are skipped rather than parsed.
                if (read >= blockBuffer.size) {
                    when (blockBuffer[0]) {
                        0xFF.toByte() -> break
                        // A later record of the same type overwrites an earlier title.
                        0x01.toByte() -> androidTitle = blockBuffer.copyOfRange(40, 72).toString(Charsets.UTF_8)
                        0x02.toByte() -> standardTitle = blockBuffer.copyOfRange(40, 72).toString(Charsets.UTF_16BE)
                    }
                }
                i++
            }
        } catch (ignored: Throwable) {
        } finally {
            try {
                mountedFile.close()
            } catch (ignored: Throwable) {
            }
        }

        // Blank titles count as absent, so a whitespace-only UTF-16BE title falls back to the
        // UTF-8 one.
        return when {
            standardTitle.isNotBlank() -> standardTitle.trim()
            androidTitle.isNotBlank() -> androidTitle.trim()
            else -> ""
        }
    }
}
