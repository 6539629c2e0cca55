/*
 * Checks that a block device really stores what is written by sampling blocks in its tail region.
 * For each sample it writes random bytes, reads them back, compares them, and then writes the
 * saved original bytes back. It returns false on the first short read or write, mismatch or
 * exception, and true if every sample passes.
 */
package unnamed

import kotlin.math.min
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

// Writes random data to sampled blocks in the last 33 MiB of the device, reads it back,
// compares it and restores the original contents.
internal class BlockDeviceVerifier(private val holder: DeviceHolder, private val sampleCount: Byte, private val blockSize: Int) {

    suspend fun verify(): Boolean = withContext(Dispatchers.IO) {
        // With no device, nothing is touched and the result is false.
        val device = holder.device ?: return@withContext false
        val deviceSize = device.size
        // 33 MiB
        val minSize = 34603008L
        if (deviceSize < minSize) return@withContext false

        val startOffset = maxOf(0L, deviceSize - minSize)
        val range = deviceSize - startOffset
        // With 4 samples of 4096 bytes, the stride is (34603008 − 4096) / 3 = 11532970, so the
        // last block starts 4098 bytes before the end.
        val stride = if (sampleCount > 1) (range - blockSize) / (sampleCount - 1) else 0L

        val origBuf = ByteArray(blockSize)
        val verifyBuf = ByteArray(blockSize)
        val pattern = ByteArray(blockSize)

        // A sampleCount of zero or below runs no samples and yields true.
        for (i in 0 until sampleCount) {
            val offset = startOffset + (i * stride)
            val toRead = min(blockSize, (deviceSize - offset).toInt())

            // The original bytes are saved first, so every exit below can restore them.
            val read = device.readBlocks(offset, origBuf, 0, toRead)
            if (read != toRead) return@withContext false

            for (i in 0 until toRead) pattern[i] = Random.nextInt(0, 256).toByte()
            try {
                val written = device.writeBlocks(offset, pattern, 0, toRead)
                if (written != toRead) {
                    device.writeBlocks(offset, origBuf, 0, toRead)
                    return@withContext false
                }

                val verified = device.readBlocks(offset, verifyBuf, 0, toRead)
                if (verified != toRead) {
                    device.writeBlocks(offset, origBuf, 0, toRead)
                    return@withContext false
                }
                for (i in 0 until toRead) {
                    if (verifyBuf[i] != pattern[i]) {
                        device.writeBlocks(offset, origBuf, 0, toRead)
                        return@withContext false
                    }
                }
            } catch (e: Throwable) {
                device.writeBlocks(offset, origBuf, 0, toRead)
                return@withContext false
            } finally {
                // Restore the original contents even if the coroutine was cancelled
                withContext(NonCancellable) {
                    // This also runs after a passing sample, so each block holds its original
                    // bytes again before the next sample.
                    device.writeBlocks(offset, origBuf, 0, toRead)
                }
            }
        }

        true
    }
}
