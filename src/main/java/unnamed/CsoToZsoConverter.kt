package unnamed

import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.MyApplication
import com.torbera.commons.R
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.channels.FileChannel
import java.util.zip.Inflater
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.yield

/**
 * ConvertGame's CSO -> ZSO step, the twin of ZsoToCsoConverter: each deflated CSO block is inflated
 * and LZ4-compressed (kept raw, high index bit set, when that does not make it smaller). The partly
 * written ZSO is deleted when anything fails.
 */
class CsoToZsoConverter(
    private val cancelCheck: CancelCheck,
    private val progressDialog: ProgressDialogFragment?,
    private val inputFile: DocumentFile,
    private val outputDirectory: DocumentFile,
    private val application: MyApplication,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> DocumentFile? {

    override suspend fun invoke(scope: CoroutineScope): DocumentFile? {
        yield()
        val outName = (inputFile.name?.let { it.substringBeforeLast(".", it) } ?: "game") + ".zso"
        outputDirectory.deleteIfNotSource(outName, inputFile)
        val outputFile = outputDirectory.createFile("application/octet-stream", outName)
            ?: throw IOException("Failed to create ZSO file")
        val inflater = Inflater(true)
        try {
            UriBlockDevice(application, inputFile.uri, "r").use { input ->
                val inChannel = input.readChannel ?: throw IOException("Input channel error")
                val header = readFully(inChannel, 24, "CSO Header truncated")
                if (header.int != 0x4F534943) throw IOException("Invalid CSO Magic Header")
                val headerSize = header.int
                val totalBytes = header.long
                val blockSize = header.int
                val version = header.get().toInt() and 0xFF
                val align = header.get().toInt() and 0xFF
                validateCisoHeader(totalBytes, blockSize, align, headerSize, version)
                val numBlocks = ((totalBytes + blockSize - 1) / blockSize).toInt()
                val indexBuf = readFully(inChannel, (numBlocks + 1) * 4, "CSO index truncated: file ends before its own block index")
                val blockIndex = IntArray(numBlocks + 1) { indexBuf.int }
                validateBlockIndex(blockIndex, inputFile.length(), align)

                UriBlockDevice(application, outputFile.uri, "rw").use { output ->
                    output.setLength(0L)
                    val outChannel = output.writeChannel ?: throw IOException("Output channel error")
                    val shift = minCisoIndexShift(numBlocks, totalBytes)
                    var pos = 24L + (numBlocks + 1) * 4L
                    outChannel.position(pos)
                    val outputIndex = IntArray(numBlocks + 1)
                    val decoded = ByteArray(blockSize)
                    val compressed = ByteArray(blockSize + blockSize / 255 + 64)
                    val hashTable = IntArray(1 shl 15) { -1 }
                    val chainTable = ShortArray(blockSize)
                    val padding = ByteBuffer.allocate(blockSize)
                    var generation = 0
                    var lastProgress = 0L
                    for (i in 0 until numBlocks) {
                        if (cancelCheck()) throw CancelledException2()
                        CancellationCheck.pollUntilDone { cancelCheck() }
                        val start = (blockIndex[i].toLong() and 0x7FFFFFFF) shl align
                        val size = (((blockIndex[i + 1].toLong() and 0x7FFFFFFF) shl align) - start).toInt()
                        if (size < 0 || size > blockSize * 4) throw IOException("Invalid compressed block size at $i: $size")
                        val rawLen = if (i == numBlocks - 1 && totalBytes % blockSize != 0L) (totalBytes % blockSize).toInt() else blockSize
                        inChannel.position(start)
                        val src = readFully(inChannel, size, "Truncated block at $i").array()
                        if (blockIndex[i] and Int.MIN_VALUE != 0) {
                            System.arraycopy(src, 0, decoded, 0, minOf(size, rawLen))
                            if (size < rawLen) decoded.fill(0, size, rawLen)
                        } else {
                            inflater.reset()
                            inflater.setInput(src, 0, size)
                            var written = 0
                            while (written < rawLen && !inflater.finished()) {
                                val n = inflater.inflate(decoded, written, rawLen - written)
                                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break
                                written += n
                            }
                            if (written < rawLen) {
                                throw IOException("Corrupt or truncated compressed block at $i: expected $rawLen decoded bytes, got $written")
                            }
                        }
                        val alignBytes = 1L shl shift
                        val pad = ((alignBytes - (pos and (alignBytes - 1L))) and (alignBytes - 1L)).toInt()
                        if (pad > 0) {
                            padding.clear().limit(pad)
                            while (padding.hasRemaining()) outChannel.write(padding)
                            pos += pad
                        }
                        if (generation >= 0x3FFF) {
                            hashTable.fill(-1)
                            generation = 0
                        }
                        val packed = lzCompress(decoded, rawLen, compressed, hashTable, chainTable, generation++)
                        val block = if (packed in 1 until rawLen) ByteBuffer.wrap(compressed, 0, packed) else ByteBuffer.wrap(decoded, 0, rawLen)
                        outputIndex[i] = (pos ushr shift).toInt() or (if (packed in 1 until rawLen) 0 else Int.MIN_VALUE)
                        pos += block.remaining()
                        while (block.hasRemaining()) outChannel.write(block)
                        val now = System.currentTimeMillis()
                        if (now - lastProgress >= 500L) {
                            progressDialog?.updateProgress(message = DialogHelper.getString2(R.string.common_please_wait), totalProgress = i.toFloat() / numBlocks * 100f, totalMax = 100f)
                            lastProgress = now
                        }
                    }
                    outputIndex[numBlocks] = (outChannel.padChannelToAlignment(pos, shift) ushr shift).toInt()
                    writeCsoHeader(outChannel, totalBytes, blockSize, shift, outputIndex, 0x4F53495A)
                    progressDialog.showPleaseWait()
                }
            }
            return outputFile
        } catch (e: Throwable) {
            outputFile.delete()
            throw e
        } finally {
            inflater.end()
        }
    }

    /** Reads [length] bytes from the channel's position, little-endian; a short read fails with [error]. */
    private fun readFully(channel: FileChannel, length: Int, error: String): ByteBuffer {
        val buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN)
        while (buffer.hasRemaining()) if (channel.read(buffer) <= 0) break
        if (buffer.hasRemaining()) throw IOException(error)
        return buffer.flip() as ByteBuffer
    }
}
