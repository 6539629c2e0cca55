/*
 * Writes a byte range from a buffer to a block device at any byte offset, returning the number of
 * bytes written or -1. Ranges that start and end on block boundaries go straight to
 * writeBlockWith. Unaligned ranges are widened to whole blocks in a scratch buffer, filled with
 * the caller's bytes, and written in one call. Unless readForWriteEnabled is set, the scratch
 * buffer's edge blocks are first read from the device. Bad arguments and device errors are logged
 * and reported as -1, while cancellation propagates.
 */
package unnamed

import android.util.Log
import com.torbera.blockdevice.BlockDevice
import java.io.IOException
import java.util.concurrent.CancellationException

internal class BlockWriteJob(
    private val dataOffset: Long,
    private val length: Int,
    private val device: BlockDevice,
    private val offset: Int,
    private val buffer: ByteArray,
    private val readForWriteEnabled: Boolean
) {
    suspend fun run(): Int {
        return try {
            val size = length
            val blockSize = device.getBlockSize()

            // Rejects a range past device.getSize(), a non-positive block size, negative values,
            // or a source slice longer than buffer. A zero blockSize would otherwise divide by
            // zero below.
            if (dataOffset + size > device.getSize() || blockSize <= 0 || offset < 0 || size < 0 || buffer.size < offset + size || dataOffset < 0) {
                throw IOException(
                    "device size ${device.getSize()}," +
                            "blockSize " + device.getBlockSize() + ", " +
                            "blocks " + device.getBlockCount() + ", " +
                            "offset " + offset + ", " +
                            "length " + size + ", " +
                            "buffer.size " + buffer.size + ", " +
                            "dataOffset " + dataOffset
                )
            }

            // Calculate padding needed for block alignment
            val startPadding = dataOffset % blockSize
            // The outer modulo makes an already aligned end give 0 rather than blockSize. Example:
            // blockSize 512, dataOffset 700, size 100 gives startPadding 188 and endPadding 512 -
            // 800 % 512 = 224.
            val endPadding = (blockSize - ((dataOffset + size) % blockSize)) % blockSize

            // If already aligned, write directly
            if (startPadding == 0L && endPadding == 0L) {
                // Block index and byte length are passed through unchanged, so size is a whole
                // number of blocks here.
                val blockIndex = dataOffset / blockSize
                val success = device.writeBlockWith(blockIndex, buffer, offset, size)
                if (success) {
                    return size
                } else {
                    Log.e("BlockDevice", "Write failed at offset $dataOffset (writeBlocks returned false)")
                    return -1
                }
            }

            // Not aligned - need read-modify-write with full block alignment
            val alignedOffset = dataOffset - startPadding
            // Continuing the example: alignedOffset 512 and alignedLength 100 + 188 + 224 = 512,
            // so exactly one block is rewritten.
            val alignedLength = size + startPadding + endPadding

            // Unless readForWriteEnabled is set, read the edge blocks first so the
            // existing data around the written range is preserved
            val alignedBuffer = ByteArray(alignedLength.toInt())
            // When readForWriteEnabled is set, no reads happen and the padding bytes go to the
            // device as zeros.
            if (!readForWriteEnabled) {
                // Read first block
                if (!device.readBlockWith(alignedOffset / blockSize, alignedBuffer, 0, blockSize)) {
                    throw IOException(
                        "Read-modify-write failed: could not read block ${alignedOffset / blockSize} " +
                                "to preserve existing data at offset $dataOffset"
                    )
                }

                // Read last block if needed
                if (alignedLength > blockSize) {
                    // Example: dataOffset 500, size 100, blockSize 512 gives alignedOffset 0 and
                    // alignedLength 1024, so the last block is index 1, read into buffer position
                    // 512.
                    val lastBlockIndex = (alignedOffset + alignedLength) / blockSize - 1
                    val lastBlockOffset = (alignedLength - blockSize).toInt()
                    if (!device.readBlockWith(lastBlockIndex, alignedBuffer, lastBlockOffset, blockSize)) {
                        throw IOException(
                            "Read-modify-write failed: could not read block $lastBlockIndex " +
                                    "to preserve existing data at offset $dataOffset"
                        )
                    }
                }
            }

            // Copy data into aligned buffer at correct position
            buffer.copyInto(alignedBuffer, startPadding.toInt(), offset, offset + size)

            // Write aligned block
            val success = device.writeBlockWith(alignedOffset / blockSize, alignedBuffer, 0, alignedBuffer.size)
            if (success) {
                return size
            } else {
                Log.e("BlockDevice", "Write failed at offset $dataOffset (writeBlocks returned false)")
                return -1
            }

        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine stops, instead of the write being
            // reported as -1.
            throw e
        } catch (e: Throwable) {
            Log.e("BlockDevice", "Write failed at offset $dataOffset", e)
            return -1
        }
    }
}
