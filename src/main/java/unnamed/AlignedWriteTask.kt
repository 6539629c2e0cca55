/*
 * Writes a byte range to a block device, optionally widening it to whole 512-byte sectors so that
 * only full sectors are written. The range is first clipped to the device's size limit. In the
 * aligned case the first and last sectors of the widened span are read into a buffer and the
 * caller's bytes are placed inside it. The write runs on the IO dispatcher, and any failure other
 * than cancellation is reported and turned into -1.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

class AlignedWriteTask(
    private val channel: FileBlockDevice,
    private val offset: Long,
    private val data: ByteArray,
    private val dataOffset: Int,
    private val length: Int,
    private val alignToSectors: Boolean
) {
    /**
     * Returns the write result on the plain path, the clipped count on the aligned path, or -1
     * after a reported failure.
     */
    suspend fun run(): Int {
        try {
            channel.writeRange(offset, data, dataOffset, length, true)
            val sizeLimit = channel.resolveSizeLimit()
            // Clips the write to the device size, e.g. size limit 1000, offset 900 and length 300
            // give count 100.
            val count = minOf(sizeLimit - offset, length.toLong()).toInt()
            if (alignToSectors) {
                val startMisalign = offset % 512L
                // With offset 1000 and count 100, startMisalign is 488 and 1100 % 512 is 76, so
                // endMisalign is 436; the outer % 512 makes an end already on a boundary give 0
                // instead of 512.
                val endMisalign = (512L - ((offset + count) % 512L)) % 512L
                if (startMisalign > 0L || endMisalign > 0L) {
                    val alignedStart = offset - startMisalign
                    val alignedEnd = offset + count + endMisalign
                    val alignedLength = (alignedEnd - alignedStart).toInt()
                    // Padding bytes before and after the data keep what the edge sectors hold.
                    val buffer = ByteArray(alignedLength)
                    // Only the first and last sectors are read, since every sector between them is
                    // fully covered by the caller's data; for a one-sector span both reads hit the
                    // same sector.
                    if (!channel.readBlockWith(alignedStart / 512L, buffer, 0, 512) ||
                        !channel.readBlockWith(alignedEnd / 512L - 1L, buffer, alignedLength - 512, 512)
                    ) throw IOException("Read-modify-write failed: could not read the sectors around offset $offset")
                    ArrayUtils.copy(
                        startMisalign.toInt(),
                        dataOffset,
                        dataOffset + count,
                        data,
                        buffer
                    )
                    val result = withContext(Dispatchers.IO) {
                        WriteBlockCoroutine(
                            channel,
                            alignedStart,
                            buffer,
                            0,
                            alignedLength
                        )()
                    }
                    if (result < 0) throw channel.buildIOException(
                        alignedLength,
                        result,
                        "Write data failed",
                        alignedStart
                    )
                    // The padded write covers alignedLength bytes, but the caller is told only the
                    // count of its own bytes.
                    return count
                }
            }
            val result = withContext(Dispatchers.IO) {
                WriteBlockCoroutine(
                    channel,
                    offset,
                    data,
                    dataOffset,
                    count
                )()
            }
            if (result < 0) throw channel.buildIOException(
                count,
                result,
                "Write data failed",
                offset
            )
            return result
        } catch (error: CancellationException) {
            // Cancellation is rethrown so that the Throwable branch cannot report it and turn it
            // into -1.
            throw error
        } catch (error: Throwable) {
            CrashReporter.report(error)
            return -1
        }
    }
}
