/*
 * Converts a source disc image into a block-compressed file with the source's base name and a .cso
 * extension in the target directory. Each 2048-byte block is raw-deflated and written compressed
 * if that is smaller, otherwise raw. The block's start offset, shifted right by blockShift, goes
 * into an index, and the header and index are filled in once all blocks are written. Cancellation
 * is checked before every block. Any failure deletes the partial output and rethrows.
 */
package unnamed

import androidx.documentfile.provider.DocumentFile
import kotlin.coroutines.Continuation
import com.torbera.commons.MyApplication
import com.torbera.commons.R
import java.io.IOException
import java.nio.ByteBuffer
import java.util.zip.Deflater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.yield

class IsoToCsoConverter(
    private val cancelCheck: CancelCheck,
    private val progressDialog: ProgressDialogFragment?,
    private val sourceFile: DocumentFile,
    private val targetDirectory: DocumentFile,
    private val application: MyApplication
) : suspend (CoroutineScope) -> DocumentFile? {
    /** ConvertGame's form (its branch's withContext block; the last argument is the unused continuation). */
    constructor(cancelCheck: CancelCheck, dialog: ProgressDialogFragment?, source: DocumentFile, target: DocumentFile,
                application: MyApplication, continuation: Continuation<*>?) : this(cancelCheck, dialog, source, target, application)

    /**
     * The class itself acts as a suspend function of a scope; the scope is not used.
     */
    override suspend fun invoke(scope: CoroutineScope): DocumentFile? = run(scope)

    /**
     * Set at the start of each run and used for the block count, the shift search and the header.
     */
    private var sourceSize: Long = 0L

    suspend fun run(scope: CoroutineScope): DocumentFile? {
        sourceSize = application.sizeOf(sourceFile, "Source ISO")
        yield()

        // Only the last extension is replaced: "disc.iso" becomes "disc.cso", a name with no dot
        // is kept whole, and a missing name gives "game.cso".
        val csoName = (sourceFile.name?.let { it.substringBeforeLast(".", it) } ?: "game") + ".cso"
        targetDirectory.deleteIfNotSource(csoName, sourceFile)

        val targetFile = targetDirectory.createFile("application/octet-stream", csoName)
            ?: throw IOException("Failed to create target CSO file")

        // The true flag selects raw deflate with no zlib header or checksum. One Deflater is
        // reused for all blocks and freed in the finally.
        val deflater = Deflater(Deflater.BEST_COMPRESSION, true)
        try {
            UriBlockDevice(application, sourceFile.uri, "r").use { source ->
                val sourceChannel = source.readChannel ?: throw IOException("Input channel error")
                UriBlockDevice(application, targetFile.uri, "rw").use { target ->
                    target.setLength(0L)
                    val targetChannel = target.writeChannel ?: throw IOException("Output channel error")

                    val blockLength = 2048
                    // This is ceiling division, so a partial last block counts: 5000 bytes give
                    // (5000 + 2047) / 2048 = 3 blocks.
                    val blockCount = ((sourceSize + blockLength - 1) / blockLength).toInt()

                    // Smallest index shift whose 31-bit offsets still reach the end of a worst-case output
                    var blockShift = -1
                    for (shift in 0 until 31) {
                        // The worst case is the header plus all data stored raw plus up to 2^shift
                        // - 1 padding bytes per block. For a 4 GiB source (2097152 blocks), shift
                        // 0 needs 4303355932 bytes, which exceeds 2147483647. Shift 1 also fails.
                        // Shift 2 fits, since 4309647388 is within 8589934588.
                        if (((1L shl shift) - 1L) * blockCount + ((blockCount + 1) * 4L + sourceSize + 24L)
                            <= Int.MAX_VALUE.toLong() shl shift
                        ) {
                            blockShift = shift
                            break
                        }
                    }
                    if (blockShift < 0) {
                        throw IOException("Image is too large to address with a CISO-family index")
                    }

                    // The header is 24 bytes plus one 4-byte entry per block and one extra entry
                    // for the end offset. An empty source gives 0 blocks and a 28-byte header.
                    val headerSize = 24 + 4 * (blockCount + 1)

                    // The data is written first, after room left for the header, because the index
                    // is known only after every block is compressed.
                    targetChannel.position(headerSize.toLong())

                    val blockIndex = IntArray(blockCount + 1)
                    val buffer = ByteArray(blockLength)
                    // Twice the block size leaves room for deflate output that grows. If it still
                    // does not finish, the block is stored raw.
                    val compressed = ByteArray(blockLength * 2)
                    // ByteBuffer.allocate zero-fills, so padding bytes are zeros.
                    val padding = ByteBuffer.allocate(blockLength)
                    val bufferWrap = ByteBuffer.wrap(buffer)
                    val compressedWrap = ByteBuffer.wrap(compressed)

                    var outputOffset = headerSize.toLong()
                    var lastMessageMillis = 0L

                    for (i in 0 until blockCount) {
                        // The exception is caught below, so cancelling also deletes the partial
                        // target.
                        if (cancelCheck()) throw CancelledException2()
                        CancellationCheck.pollUntilDone { cancelCheck() }

                        bufferWrap.clear()
                        var readBytes = 0
                        // This keeps reading until 2048 bytes arrive or a read returns zero or
                        // less, so only the last block can be short.
                        while (bufferWrap.hasRemaining()) {
                            val read = sourceChannel.read(bufferWrap)
                            if (read <= 0) break
                            readBytes += read
                        }
                        // No bytes at all means the source is shorter than its measured size.
                        if (readBytes <= 0) {
                            throw IOException(
                                "Source ISO ended early: expected " + blockCount +
                                    " blocks of 2048 bytes but block " + i + " could not be read"
                            )
                        }

                        // Each block must start on a multiple of (1 << blockShift)
                        val alignment = 1L shl blockShift
                        val misalignment = outputOffset and (alignment - 1L)
                        // With shift 2 and outputOffset 8210, misalignment is 2, so 2 bytes are
                        // written and the block starts at 8212.
                        val paddingLength = if (misalignment != 0L) (alignment - misalignment).toInt() else 0
                        if (paddingLength > 0) {
                            padding.clear().limit(paddingLength)
                            while (padding.hasRemaining()) targetChannel.write(padding)
                            outputOffset += paddingLength
                        }

                        // Resetting makes each block an independent deflate stream that can be
                        // inflated on its own.
                        deflater.reset()
                        var deflated = 0
                        deflater.setInput(buffer, 0, readBytes)
                        deflater.finish()
                        while (!deflater.finished()) {
                            val produced = deflater.deflate(compressed, deflated, compressed.size - deflated)
                            deflated += produced
                            // Stopping on zero output avoids spinning when the buffer is full. The
                            // block then counts as unfinished.
                            if (produced == 0) break
                        }

                        // Compressed output is kept only if deflate finished and produced at least
                        // 1 byte but fewer bytes than the raw block.
                        if (deflater.finished() && deflated >= 1 && deflated < readBytes) {
                            blockIndex[i] = (outputOffset ushr blockShift).toInt()
                            compressedWrap.clear().limit(deflated)
                            while (compressedWrap.hasRemaining()) targetChannel.write(compressedWrap)
                            outputOffset += deflated
                        } else {
                            // The high bit marks a block stored uncompressed
                            blockIndex[i] = (outputOffset ushr blockShift).toInt() or Int.MIN_VALUE
                            bufferWrap.clear().limit(readBytes)
                            while (bufferWrap.hasRemaining()) targetChannel.write(bufferWrap)
                            outputOffset += readBytes
                        }

                        val now = System.currentTimeMillis()
                        // Progress is sent at most every 500 ms. Because lastMessageMillis starts
                        // at 0, the first block always reports. The percentage is i / blockCount,
                        // so it reads 0 on the first block and stays below 100 in the loop.
                        if (now - lastMessageMillis >= 500L) {
                            lastMessageMillis = now
                            progressDialog?.updateProgress(
                                message = DialogHelper.getString2(R.string.common_please_wait),
                                totalProgress = i.toFloat() / blockCount * 100f,
                                totalMax = 100f
                            )
                        }
                    }

                    // The final entry records the aligned end of the data, shifted like the block
                    // offsets.
                    blockIndex[blockCount] =
                        (targetChannel.padChannelToAlignment(outputOffset, blockShift) ushr blockShift).toInt()
                    writeCsoHeader(targetChannel, sourceSize, blockLength, blockShift, blockIndex)
                    progressDialog?.showPleaseWait()
                }
            }
        } catch (e: Throwable) {
            // Covers cancellation and I/O errors alike: the incomplete output is removed before
            // the error propagates.
            targetFile.delete()
            throw e
        } finally {
            // end() frees the Deflater's native memory on both success and failure.
            deflater.end()
        }
        return targetFile
    }
}
