/*
 * Runs one I/O request against a FileBlockDevice as a suspend function of a CoroutineScope,
 * choosing the work by variant: 0 reads blocks, 1 reads bytes, and any other value takes the write
 * path. Each path clamps the length to the space left before the device's size limit, passes the
 * transfer to a page coroutine through pi2.Y, and checks the count it returns. Failures are
 * reported to CrashReporter and come back as false or -1 instead of being thrown.
 */
package unnamed

import java.io.IOException
import kotlinx.coroutines.CoroutineScope

class BlockIoJob(
    private val device: FileBlockDevice,
    private val startBlock: Long,
    private val buffer: ByteArray,
    private val offset: Int,
    private val length: Int,
    private val variant: Byte
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (variant) {
            0.toByte() -> readBlocks()
            1.toByte() -> readBytes()
            else -> writeBlocks()
        }
    }

    private suspend fun readBlocks(): Boolean {
        return try {
            device.readRange(startBlock, buffer, offset, length)
            // Block index to byte position (512-byte blocks)
            val pos = startBlock * 512L
            val limit = device.resolveSizeLimit() - pos
            // Example: with a limit of 1000 and a length of 4096, toRead is 1000, so only the
            // bytes up to the limit are requested.
            val toRead = minOf(limit, length.toLong()).toInt()
            val n = (pi2.Y(v10.c, PageReadCoroutine(device, pos, buffer, offset, toRead, null, 1)) as Number).toInt()
            // Any count other than the clamped size, whether short or long, is treated as a
            // failure.
            if (n != toRead) {
                throw IOException("Read failed - expected: $toRead, actual: $n, position: $pos")
            }
            true
        } catch (e: Throwable) {
            CrashReporter.report(e)
            false
        }
    }

    private suspend fun readBytes(): Int {
        return try {
            device.readRange(startBlock, buffer, offset, length, false)
            // Here startBlock is used directly as the byte position, with no 512 multiplier.
            val pos = startBlock
            val limit = device.resolveSizeLimit() - pos
            val toRead = minOf(limit, length.toLong()).toInt()
            val n = (pi2.Y(v10.c, PageReadCoroutine(device, pos, buffer, offset, toRead, null, 1)) as Number).toInt()
            // Unlike block reads, a partial read is accepted; only a zero or negative count fails,
            // and the count itself is returned.
            if (n <= 0) {
                throw IOException("Read data failed - position: $pos, requested: $toRead, read: $n")
            }
            n
        } catch (e: Exception) {
            CrashReporter.report(e)
            -1
        } catch (e: Throwable) {
            CrashReporter.report(e)
            -1
        }
    }

    private suspend fun writeBlocks(): Boolean {
        return try {
            device.readRange(startBlock, buffer, offset, length)
            // Block index to byte position (512-byte blocks)
            val pos = startBlock * 512L
            val limit = device.resolveSizeLimit() - pos
            val toWrite = minOf(limit, length.toLong()).toInt()
            val n = (pi2.Y(v10.c, WriteBlockCoroutine(device, pos, buffer, offset, toWrite, null)) as Number).toInt()
            if (n != toWrite) {
                throw device.buildIOException(toWrite, n, "Write failed", pos)
            }
            true
        } catch (e: Throwable) {
            CrashReporter.report(e)
            false
        }
    }
}
