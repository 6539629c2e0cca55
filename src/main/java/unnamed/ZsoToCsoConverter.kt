/*
 * Converts a ZSO disc image into a CSO image, streaming one block at a time. It reads the 24-byte
 * ZSO header and the block index, then undoes each block's LZ4 compression or copies it as stored.
 * Each block is then raw-deflated, or kept plain when deflate does not shrink it. Blocks are
 * written after the space reserved for the output header and index, and both are filled in once
 * every block position is known. The instance is called as a suspend function taking a
 * CoroutineScope, and it returns the new file or deletes it on failure.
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
import java.util.zip.Deflater
import kotlinx.coroutines.yield

/// LZ4-decompresses a .zso and re-deflates it as .cso.
class ZsoToCsoConverter(
    private val cancelCheck: CancelCheck,
    private val progressDialog: ProgressDialogFragment?,
    private val inputFile: DocumentFile,
    private val outputDirectory: DocumentFile,
    private val application: MyApplication,
) : suspend (CoroutineScope) -> DocumentFile? {
    /** ConvertGame's form (its branch's withContext block; the last argument is the unused continuation). */
    constructor(cancelCheck: CancelCheck, dialog: ProgressDialogFragment?, source: DocumentFile, target: DocumentFile,
                application: MyApplication, continuation: Continuation<*>?) : this(cancelCheck, dialog, source, target, application)

    /**
     * The scope is ignored, and all work happens in convert.
     */
    override suspend fun invoke(scope: CoroutineScope): DocumentFile? = convert()

    suspend fun convert(): DocumentFile? {
        // yield lets a coroutine cancellation take effect before any output file is touched.
        yield()

        // Strip ".zso" (or whatever extension the user picked) and append ".cso"
        val outName = inputFile.name?.substringBeforeLast(".", inputFile.name ?: "game")
            ?.let { "$it.cso" }
            ?: "game.cso"

        outputDirectory.deleteIfNotSource(outName, inputFile)

        val outputFile = outputDirectory.createFile("application/octet-stream", outName)
            ?: throw IOException("Failed to create CSO file")
        // nowrap=true produces raw deflate data with no zlib header or checksum. One Deflater is
        // reused for every block and released in the finally block.
        val deflater = Deflater(Deflater.BEST_COMPRESSION, true)
        try {
            UriBlockDevice(application, inputFile.uri, "r").use { input ->
                val inChannel = input.readChannel ?: throw IOException("Input channel error")

                // ZSO Header is 24 bytes: magic(4), header_size(4), total_bytes(8), block_size(4), version(1), align(1), reserved(2)
                val headerBuf = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN)
                while (headerBuf.hasRemaining()) {
                    if (inChannel.read(headerBuf) <= 0) break
                }
                if (headerBuf.position() < 24) throw IOException("ZSO Header truncated")
                headerBuf.flip()

                // Fields are read little-endian in header order. The two reserved bytes are never
                // read.
                val magic = headerBuf.int
                if (magic != 0x4F53495A) throw IOException("Invalid ZSO Magic Number")
                val headerSize = headerBuf.int
                val totalBytes = headerBuf.long
                val blockSize = headerBuf.int
                val ver = headerBuf.get().toInt() and 0xFF
                val align = headerBuf.get().toInt() and 0xFF

                validateCisoHeader(totalBytes, blockSize, align, headerSize, ver)

                // Number of blocks, rounded up to cover a partial last block
                val numBlocks = ((totalBytes + blockSize - 1) / blockSize).toInt()
                // The index has numBlocks + 1 entries because entry i+1 marks where block i ends.
                // For example, totalBytes 5000 and blockSize 2048 give (5000 + 2047) / 2048 = 3
                // blocks, 4 entries and 16 index bytes.
                val blockIndex = IntArray(numBlocks + 1)
                val indexBytes = (numBlocks + 1) * 4

                val indexBuf = ByteBuffer.allocate(indexBytes).order(ByteOrder.LITTLE_ENDIAN)
                var indexRead = 0
                while (indexBuf.hasRemaining()) {
                    val n = inChannel.read(indexBuf)
                    if (n <= 0) break
                    indexRead += n
                }
                if (indexRead < indexBuf.capacity()) {
                    throw IOException("ZSO index truncated: file ends before its own block index")
                }
                indexBuf.flip()
                // Each entry holds an offset shifted right by align in its low 31 bits, and its
                // high bit flags a stored block.
                for (i in 0..numBlocks) blockIndex[i] = indexBuf.int

                validateBlockIndex(blockIndex, inputFile.length(), align)

                val headerSizeCso = 0x18
                // Compressed data starts after the 24-byte header and the index. With 3 blocks
                // this is 16 + 24 = 40.
                val cDataOffset = (numBlocks + 1) * 4 + headerSizeCso

                UriBlockDevice(application, outputFile.uri, "rw").use { output ->
                    output.setLength(0L)
                    val outChannel = output.writeChannel ?: throw IOException("Output channel error")
                    // Output index entries hold cDataPos shifted right by indexAlign, so every
                    // block must start on a multiple of 2^indexAlign.
                    val indexAlign = minCisoIndexShift(numBlocks, totalBytes)
                    // Block data is written first, from cDataOffset on. The header and index are
                    // written at the end, once every position is known.
                    outChannel.position(cDataOffset.toLong())

                    val outputIndex = IntArray(numBlocks + 1)
                    val decodedBlock = ByteArray(blockSize)
                    val inputBlockBuf = ByteArray(blockSize * 2)
                    val deflateBuf = ByteArray(blockSize * 2)
                    // Zero-filled, used to pad blocks up to the output alignment
                    val paddingBuf = ByteBuffer.allocate(blockSize)
                    val decodedBuf = ByteBuffer.wrap(decodedBlock)
                    val readBuf = ByteBuffer.wrap(inputBlockBuf)
                    val deflateOut = ByteBuffer.wrap(deflateBuf)

                    var cDataPos = cDataOffset.toLong()
                    var lastProgress = 0L

                    for (i in 0 until numBlocks) {
                        if (cancelCheck()) throw CancelledException()
                        CancellationCheck.pollUntilDone { cancelCheck() }

                        // Masking with 0x7FFFFFFF drops the stored flag before shifting. For
                        // example, 0x80000010 with align 0 starts at byte 16.
                        val startOrig = (blockIndex[i] and 0x7FFFFFFF).toLong() shl align
                        val endOrig = (blockIndex[i + 1] and 0x7FFFFFFF).toLong() shl align

                        val readLen = (endOrig - startOrig).toInt()
                        // A descending index gives a negative length, and any length over four
                        // blocks is rejected as corrupt.
                        if (readLen < 0 || readLen > blockSize * 4) {
                            throw IOException("Invalid compressed block size at $i: $readLen")
                        }

                        // The last block may be shorter than blockSize
                        val rawLen = if (i == numBlocks - 1) {
                            (totalBytes % blockSize).toInt().let { if (it == 0) blockSize else it }
                        } else {
                            blockSize
                        }

                        // Each block is located by seeking, so the index alone decides where it
                        // lies. rawLen is the decoded length: with totalBytes 5000 and blockSize
                        // 2048, the last block is 5000 % 2048 = 904 bytes, while an exact multiple
                        // keeps a full 2048.
                        inChannel.position(startOrig)
                        val src = if (readLen > inputBlockBuf.size) ByteArray(readLen) else inputBlockBuf
                        val srcBuf = if (readLen > inputBlockBuf.size) ByteBuffer.wrap(src) else readBuf
                        // Clearing and then limiting to readLen makes the loop below read exactly
                        // this block's bytes.
                        srcBuf.clear()
                        srcBuf.limit(readLen)
                        var blockRead = 0
                        while (srcBuf.hasRemaining()) {
                            val n = inChannel.read(srcBuf)
                            if (n <= 0) break
                            blockRead += n
                        }
                        if (blockRead < readLen) throw IOException("Truncated block at $i")

                        // High bit clear: LZ4-compressed block; set: block stored as is
                        if ((blockIndex[i] and Int.MIN_VALUE) == 0) {
                            // A decoded result shorter than rawLen means the block is damaged, and
                            // conversion stops.
                            val lz4Written = lzDecompress(src, readLen, rawLen, decodedBlock)
                            if (lz4Written < rawLen) {
                                throw IOException(
                                    "Corrupt or truncated compressed block at $i: expected $rawLen" +
                                        " decoded bytes, got $lz4Written"
                                )
                            }
                        } else {
                            // A stored block is copied as is, and a short one is zero-filled up to
                            // rawLen so that the deflater always sees a full-length block.
                            System.arraycopy(src, 0, decodedBlock, 0, minOf(readLen, rawLen))
                            if (readLen < rawLen) decodedBlock.fill(0, readLen, rawLen)
                        }

                        // For example, with indexAlign 2 and cDataPos 42, misalign is 2 and 2 zero
                        // bytes are written so the block starts at 44.
                        val alignBytes = 1L shl indexAlign
                        val misalign = cDataPos and (alignBytes - 1L)
                        val pad = if (misalign != 0L) (alignBytes - misalign).toInt() else 0
                        if (pad > 0) {
                            paddingBuf.clear().limit(pad)
                            while (paddingBuf.hasRemaining()) {
                                outChannel.write(paddingBuf)
                            }
                            cDataPos += pad
                        }

                        // Resetting makes every block an independent deflate stream, which can be
                        // decoded on its own.
                        deflater.reset()
                        deflater.setInput(decodedBlock, 0, rawLen)
                        deflater.finish()
                        var deflatedLen = 0
                        // Breaking on n == 0 stops the loop when deflateBuf is full. The check
                        // below then sees that the deflater has not finished.
                        while (!deflater.finished()) {
                            val n = deflater.deflate(deflateBuf, deflatedLen, deflateBuf.size - deflatedLen)
                            deflatedLen += n
                            if (n == 0) break
                        }

                        // An unfinished, empty or not-smaller result is replaced by the plain
                        // block, and the index entry is marked with the high bit.
                        if (!deflater.finished() || deflatedLen < 1 || deflatedLen >= rawLen) {
                            // Deflate did not help: store the block plain, high bit set
                            outputIndex[i] = (cDataPos ushr indexAlign).toInt() or Int.MIN_VALUE
                            decodedBuf.clear().limit(rawLen)
                            while (decodedBuf.hasRemaining()) {
                                outChannel.write(decodedBuf)
                            }
                            cDataPos += rawLen
                        } else {
                            outputIndex[i] = (cDataPos ushr indexAlign).toInt()
                            deflateOut.clear().limit(deflatedLen)
                            while (deflateOut.hasRemaining()) {
                                outChannel.write(deflateOut)
                            }
                            cDataPos += deflatedLen
                        }

                        val now = System.currentTimeMillis()
                        // Progress updates are throttled to one every 500 ms. The percentage is i
                        // / numBlocks * 100, so block 1 of 3 shows about 33.3.
                        if (now - lastProgress >= 500L) {
                            progressDialog?.updateProgress(message = DialogHelper.getString2(R.string.common_please_wait), totalProgress = i.toFloat() / numBlocks * 100f, totalMax = 100f)
                            lastProgress = now
                        }
                    }

                    // The final entry marks the end of the last block, after the data has been
                    // padded to the output alignment.
                    outputIndex[numBlocks] = (outChannel.padChannelToAlignment(cDataPos, indexAlign) ushr indexAlign).toInt()
                    // The header and index go in last because only now are all outputIndex values
                    // known.
                    writeCsoHeader(outChannel, totalBytes, blockSize, indexAlign, outputIndex)
                    progressDialog.showPleaseWait()
                }
            }
            return outputFile
        } catch (e: Throwable) {
            // Remove the partial output
            outputFile.delete()
            throw e
        } finally {
            // end releases the deflater's native memory on every path.
            deflater.end()
        }
    }
}
