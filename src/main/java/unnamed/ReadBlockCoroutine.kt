/*
 * Reads length bytes from byte offset dataOffset of a BlockDevice into buffer at bufferOffset. It
 * returns length on success and -1 on any failure. The arguments are checked against the device
 * size and the buffer size first. Reads on block boundaries go straight to readBlockWith. Other
 * reads fetch whole blocks into a temporary array and copy out the requested slice.
 */
package unnamed

import android.util.Log
import com.torbera.blockdevice.BlockDevice
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

class ReadBlockCoroutine(
    private val dataOffset: Long,
    private val length: Int,
    private val device: BlockDevice,
    private val bufferOffset: Int,
    private val buffer: ByteArray
) : suspend (CoroutineScope) -> Int {
    override suspend fun invoke(scope: CoroutineScope): Int {
        try {
            if (dataOffset + length <= device.size && device.blockSize > 0 && bufferOffset >= 0 && length >= 0 && buffer.size >= length + bufferOffset && dataOffset >= 0L)
                    {
                        // Unaligned reads go through a block-aligned temporary buffer.
                        if (dataOffset % device.blockSize == 0L && ((device.blockSize - ((length + (dataOffset % device.blockSize)) % device.blockSize)) % device.blockSize) == 0L) {
                            // Both the start and the end fall on block boundaries here, so the
                            // block index is simply dataOffset / blockSize.
                            return if (device.readBlockWith(
                                    dataOffset / device.blockSize,
                                    buffer,
                                    bufferOffset,
                                    length
                                )
                            ) length else -1
                        } else {
                            val realOffset = dataOffset - (dataOffset % device.blockSize)
                            val start = (dataOffset % device.blockSize).toInt()
                            // Example with blockSize 512, dataOffset 1000 and length 100: start is
                            // 488, and the trailing pad is (512 - 588 % 512) % 512 = 436. That
                            // gives a realLength of 1024, covering blocks 1 and 2 from realOffset
                            // 512.
                            val realLength = ((length + (dataOffset % device.blockSize) + ((device.blockSize - ((length + (dataOffset % device.blockSize)) % device.blockSize)) % device.blockSize)).toInt())
                            // realCount equals start plus length (588 in the example). It is the
                            // exclusive end index for copyInto, so exactly length bytes are
                            // copied.
                            val realCount = (((length + (dataOffset % device.blockSize) + ((device.blockSize - ((length + (dataOffset % device.blockSize)) % device.blockSize)) % device.blockSize)).toInt()) - ((device.blockSize - ((length + (dataOffset % device.blockSize)) % device.blockSize)) % device.blockSize).toInt())
                            val temp = ByteArray(realLength)
                            val result = device.readBlockWith(realOffset / device.blockSize, temp, 0, realLength)
                            temp.copyInto(buffer, bufferOffset, start, realCount)
                            return if (result) length else -1
                        }
                    } else {
                        // A failed check throws, and the general catch below turns it into a
                        // logged -1.
                        throw IOException("device size ${device.size},blockSize ${device.blockSize}, blocks ${device.blockCount}, offset $bufferOffset, length $length, buffer.size ${buffer.size}, dataOffset $dataOffset")
            }

        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still cancels instead of reporting
            // -1.
            throw e
        } catch (t: Throwable) {
            Log.e("BlockDevice", "Read failed at offset $dataOffset", t)
            return -1
        }
    }
}
