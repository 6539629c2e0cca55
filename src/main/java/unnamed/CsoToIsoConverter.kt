/*
 * Converts a CSO disc image into a plain ISO file in the target directory. convert creates the
 * target file and owns its cleanup, while convertBlocks reads the 24-byte header and the block
 * index, then decodes each block with one shared raw-deflate Inflater and writes it at its fixed
 * offset. Cancellation is checked before every block, and progress goes to the optional dialog at
 * most every 500 ms. Any failure deletes the partial ISO and rethrows.
 */
package unnamed

import androidx.documentfile.provider.DocumentFile
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import com.torbera.commons.MyApplication
import com.torbera.commons.R
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.Inflater
import kotlinx.coroutines.yield

/**
 * Typed as a suspend function of a CoroutineScope; invoke ignores the scope and just runs convert.
 */
class CsoToIsoConverter(
    private val cancelCheck: CancelCheck,
    private val dialog: ProgressDialogFragment?,
    private val sourceFile: DocumentFile,
    private val targetDir: DocumentFile,
    private val application: MyApplication
) : suspend (CoroutineScope) -> DocumentFile? {
    /** ConvertGame's form (its branch's withContext block; the last argument is the unused continuation). */
    constructor(cancelCheck: CancelCheck, dialog: ProgressDialogFragment?, source: DocumentFile, target: DocumentFile,
                application: MyApplication, continuation: Continuation<*>?) : this(cancelCheck, dialog, source, target, application)

    override suspend fun invoke(scope: CoroutineScope): DocumentFile? = convert()


    suspend fun convert(): DocumentFile? {
        yield()
        // A source with no name gives game.iso; only the text after the last dot is dropped, so
        // a.b.cso becomes a.b.iso.
        val baseName = sourceFile.name?.substringBeforeLast(".") ?: "game"
        val targetName = "$baseName.iso"

        targetDir.deleteIfNotSource(targetName, sourceFile)
        val targetFile = targetDir.createFile("application/octet-stream", targetName)
            ?: throw IOException("Failed to create target ISO file")

        // nowrap is true because CSO blocks hold raw deflate data with no zlib header or checksum.
        val inflater = Inflater(true)

        try {
            UriBlockDevice(
                application,
                sourceFile.uri, "r"
            ).use { input ->
                convertBlocks(input, targetFile, inflater)
            }
        } catch (e: Throwable) {
            // Deletes the half-written ISO on any error, including cancellation, before rethrowing
            // so the caller still sees the cause.
            targetFile.delete()
            throw e
        } finally {
            // end frees the Inflater's native memory on every path, success or failure.
            inflater.end()
        }
        return targetFile
    }

    private suspend fun convertBlocks(
        input: UriBlockDevice,
        targetFile: DocumentFile,
        inflater: Inflater
    ) {
        val channel = input.readChannel
            ?: throw IOException("Input channel error")

        // The header is 24 bytes: magic, header size, total size, block size, version and index
        // alignment, with the last two bytes not read.
        val headerBuffer = ByteBuffer.allocate(0x18).order(ByteOrder.LITTLE_ENDIAN)
        var bytesReadTotal = 0
        while (headerBuffer.hasRemaining()) {
            val n = channel.read(headerBuffer)
            // A read of 0 or -1 ends the loop; the total is then checked against the expected
            // length.
            if (n <= 0) break
            bytesReadTotal += n
        }
        if (bytesReadTotal < 0x18) {
            throw IOException("CSO Header truncated")
        }

        headerBuffer.flip()
        val magic = headerBuffer.int
        if (magic != 0x4F534943) {
            throw IOException("Invalid CSO Magic Header")
        }

        val headerSize = headerBuffer.int
        val totalBytes = headerBuffer.long
        val blockSize = headerBuffer.int
        val version = headerBuffer.get().toInt() and 0xFF
        val indexAlign = headerBuffer.get().toInt() and 0xFF

        validateCisoHeader(totalBytes, blockSize, indexAlign, headerSize, version)

        // Ceiling division, so a partial last block still counts: 5000 total bytes with 2048-byte
        // blocks gives (5000 + 2047) / 2048 = 3 blocks.
        val blockCount = ((totalBytes + blockSize - 1) / blockSize).toInt()
        // One more entry than blocks, because entry i + 1 marks where block i ends.
        val indexBuffer = ByteBuffer.allocate(4 * (blockCount + 1)).order(ByteOrder.LITTLE_ENDIAN)
        bytesReadTotal = 0
        while (indexBuffer.hasRemaining()) {
            val n = channel.read(indexBuffer)
            if (n <= 0) break
            bytesReadTotal += n
        }
        // Fail on a short read of the block index.
        if (bytesReadTotal < indexBuffer.capacity()) {
            throw IOException("CSO index truncated: file ends before its own block index")
        }

        indexBuffer.flip()
        val blockIndex = IntArray(blockCount + 1) { indexBuffer.int }
        validateBlockIndex(blockIndex, sourceFile.length(), indexAlign)

        UriBlockDevice(
            application,
            targetFile.uri, "rw"
        ).use { output ->
            output.setLength(totalBytes)
            val outputChannel = output.writeChannel
                ?: throw IOException("Output channel error")

            val rawBlockArr = ByteArray(blockSize)
            // The scratch array holds compressed blocks up to twice the block size; larger ones,
            // allowed up to four times, get their own array below.
            val compressedScratch = ByteArray(blockSize * 2)
            val rawBlockBuffer = ByteBuffer.wrap(rawBlockArr)
            val compressedScratchBuffer = ByteBuffer.wrap(compressedScratch)

            // Zero-filled; pads stored blocks that are shorter than the
            // logical block size.
            val paddingBuffer = ByteBuffer.allocate(blockSize)

            var lastProgressTime = 0L

            for (i in 0 until blockCount) {
                if (cancelCheck()) throw CancelledException2()

                CancellationCheck.pollUntilDone { cancelCheck() }

                // The low 31 bits times 2^indexAlign give the byte offset: entry 0x80000010 with
                // indexAlign 2 gives 0x10 << 2 = 64, and its top bit flags a stored block.
                val startLong = (blockIndex[i].toLong() and 0x7FFFFFFF) shl indexAlign
                val endLong = (blockIndex[i + 1].toLong() and 0x7FFFFFFF) shl indexAlign
                val size = (endLong - startLong).toInt()

                // Reject garbled index entries before reading from them. The
                // top bit of an index entry flags a stored (raw) block.
                if (size < 0 || size > blockSize * 4) {
                    throw IOException("Invalid compressed block size at $i: $size")
                }

                // Blocks are read by absolute position, so only the index decides where each
                // block's data comes from.
                channel.position(startLong)
                val compressedArr =
                    if (size > compressedScratch.size) ByteArray(size) else compressedScratch
                val compressedBuffer =
                    if (size > compressedScratch.size) ByteBuffer.wrap(compressedArr) else compressedScratchBuffer
                compressedBuffer.clear()
                compressedBuffer.limit(size)

                bytesReadTotal = 0
                while (compressedBuffer.hasRemaining()) {
                    val n = channel.read(compressedBuffer)
                    if (n <= 0) break
                    bytesReadTotal += n
                }
                if (bytesReadTotal < size) {
                    throw IOException("Truncated block at $i")
                }

                // Only the last block can be short: 5000 total bytes with 2048-byte blocks gives a
                // last block of 5000 % 2048 = 904 bytes.
                val currentBlockSize =
                    if (i == blockCount - 1 && (totalBytes % blockSize) != 0L) {
                        (totalBytes % blockSize).toInt()
                    } else {
                        blockSize
                    }

                // The output offset depends only on the block number, so each block lands at i *
                // blockSize in the file sized to totalBytes.
                outputChannel.position(i.toLong() * blockSize)

                // Bit 31 of the start entry selects the stored path; size already excludes that
                // bit because both ends were masked.
                if ((blockIndex[i] and 0x80000000.toInt()) != 0) {
                    // Stored (uncompressed) block.
                    val rawWriteBuffer = ByteBuffer.wrap(compressedArr, 0, minOf(size, currentBlockSize))
                    while (rawWriteBuffer.hasRemaining()) {
                        outputChannel.write(rawWriteBuffer)
                    }

                    // Pad a stored block shorter than the logical block size with zeros.
                    if (size < currentBlockSize) {
                        paddingBuffer.clear()
                        paddingBuffer.limit(currentBlockSize - size)
                        while (paddingBuffer.hasRemaining()) {
                            outputChannel.write(paddingBuffer)
                        }
                    }
                } else {
                    inflater.reset()
                    inflater.setInput(compressedArr, 0, size)

                    var totalWritten = 0
                    // Stops at a full block, at the end of the deflate stream, or when the
                    // inflater makes no progress and needs more input or a dictionary, which would
                    // otherwise loop forever.
                    while (totalWritten < blockSize && !inflater.finished()) {
                        val decompressed =
                            inflater.inflate(rawBlockArr, totalWritten, blockSize - totalWritten)
                        if (decompressed == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                            break
                        }
                        totalWritten += decompressed
                    }

                    // Any bytes decoded beyond currentBlockSize in the last block are never
                    // written.
                    if (totalWritten < currentBlockSize) {
                        throw IOException("Corrupt or truncated compressed block at $i: expected $currentBlockSize decoded bytes, got $totalWritten")
                    }

                    rawBlockBuffer.clear()
                    rawBlockBuffer.limit(currentBlockSize)
                    while (rawBlockBuffer.hasRemaining()) {
                        outputChannel.write(rawBlockBuffer)
                    }
                }

                val now = System.currentTimeMillis()
                // The percentage counts blocks finished before this one, so block 0 of 200 shows 0
                // and the loop itself never reports 100.
                if (now - lastProgressTime >= 500) {

                    lastProgressTime = now

                    dialog?.let { safeDialog ->
                        safeDialog.updateProgress(
                            message = DialogHelper.getString2(R.string.common_please_wait),
                            totalProgress = (i.toFloat() / blockCount) * 100f,
                            totalMax = 100f
                        )
                    }

                }
            }

            // Sent once after the loop so the dialog ends at 100 percent.
            dialog?.let { safeDialog ->
                safeDialog.updateProgress(
                    message = DialogHelper.getString2(R.string.common_please_wait),
                    totalProgress = 100f,
                    totalMax = 100f
                )
            }
        }
    }
}
