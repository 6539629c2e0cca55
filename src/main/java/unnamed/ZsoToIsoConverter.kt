/*
 * Converts a ZSO image into an uncompressed ISO created in the target directory, named after the
 * source with an .iso extension. convert creates the output file and deletes it again if anything
 * fails. copyBlocks reads and checks the 24-byte header and the block index. It then rebuilds the
 * image block by block, either copying stored bytes or decoding them with lzDecompress.
 * Cancellation is checked before each block, and progress is reported at most every 500 ms.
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
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.yield

/**
 * Decompresses a ZSO image into a standard uncompressed ISO. Index entries carrying the
 * 0x80000000 flag bit are stored raw; every block is read from the absolute byte offset its
 * index entry points to and written at its final offset in the output ISO.
 */
internal class ZsoToIsoConverter(
    private val scope: CancelCheck,
    private val notifier: ProgressDialogFragment?,
    private val sourceFile: DocumentFile,
    private val targetFile: DocumentFile,
    private val application: MyApplication,
) : suspend (CoroutineScope) -> DocumentFile? {
    /** ConvertGame's form (its branch's withContext block; the last argument is the unused continuation). */
    constructor(cancelCheck: CancelCheck, dialog: ProgressDialogFragment?, source: DocumentFile, target: DocumentFile,
                application: MyApplication, continuation: Continuation<*>?) : this(cancelCheck, dialog, source, target, application)

    /**
     * The scope argument is not used.
     */
    override suspend fun invoke(scope: CoroutineScope): DocumentFile? = convert()

    suspend fun convert(): DocumentFile? {
        val dispatcher = Dispatchers.IO
        yield()
        // "game.zso" becomes "game", a name without a dot is kept whole because it is its own
        // fallback, and a null name becomes "game".
        val baseName = sourceFile.name?.let { it.substringBeforeLast(".", it) } ?: "game"
        val targetName = "$baseName.iso"

        targetFile.deleteIfNotSource(targetName, sourceFile)
        val emptyTarget = targetFile.createFile("application/octet-stream", targetName)
            ?: throw IOException("Create target ISO failed")

        // Any failure, including cancellation, deletes the partly written ISO before rethrowing.
        return try {
            UriBlockDevice(application, Objects.requireNonNull(sourceFile.uri), "r").use { input ->
                copyBlocks(input, emptyTarget)
            }
            emptyTarget
        } catch (t: Throwable) {
            emptyTarget.delete()
            throw t
        }
    }

    private suspend fun copyBlocks(input: UriBlockDevice, target: DocumentFile) {
        val inputChannel = input.readChannel ?: throw IOException("Input channel error")

        // A single read may return fewer bytes, so the loop reads until the buffer is full or the
        // channel gives no more.
        val headerBuf = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN)
        var headerRead = 0
        while (headerBuf.hasRemaining()) {
            val read = inputChannel.read(headerBuf)
            if (read <= 0) break
            headerRead += read
        }
        if (headerRead < 24) throw IOException("ZSO Header truncated")
        headerBuf.flip()

        val magic = headerBuf.getInt()
        if (magic != 1330858330) throw IOException("Invalid ZSO Magic Number")

        // Layout after the 4-byte magic: a 4-byte header size, 8-byte total size, 4-byte block
        // size, then one byte each for version and shift. The last 2 of the 24 bytes are not read.
        val headerSize = headerBuf.getInt()
        val totalBytes = headerBuf.getLong()
        val blockSize = headerBuf.getInt()
        val version = headerBuf.get().toInt() and 0xff
        val blockShift = headerBuf.get().toInt() and 0xff

        validateCisoHeader(totalBytes, blockSize, blockShift, headerSize, version)

        // Ceiling division: 10000 total bytes with 2048-byte blocks gives (10000 + 2047) / 2048 =
        // 5 blocks.
        val totalBlock = ((totalBytes + blockSize - 1) / blockSize).toInt()

        // There is one entry more than there are blocks, because block i's stored length is the
        // gap between entries i and i+1.
        val indexData = IntArray(totalBlock + 1)
        val indexBytes = ByteBuffer.allocate((totalBlock + 1) * Integer.BYTES).order(ByteOrder.LITTLE_ENDIAN)
        // The block index follows the header directly, so a short read is checked up front
        // like the header read above.
        var indexRead = 0
        while (indexBytes.hasRemaining()) {
            val read = inputChannel.read(indexBytes)
            if (read <= 0) break
            indexRead += read
        }
        if (indexRead < indexBytes.capacity()) {
            throw IOException("ZSO index truncated: file ends before its own block index")
        }
        indexBytes.flip()
        for (i in 0..totalBlock) indexData[i] = indexBytes.int

        // The index is checked against the source length before the output is sized or written.
        validateBlockIndex(indexData, sourceFile.length(), blockShift)

        UriBlockDevice(application, Objects.requireNonNull(target.uri), "rw").use { output ->
            output.setLength(totalBytes)

            val outputChannel = output.writeChannel ?: throw IOException("Output channel error")

            val outDataBuf = ByteArray(blockSize)
            val outByteBuf = ByteBuffer.wrap(outDataBuf)

            val compressedCache = ByteArray(blockSize * 2)
            val zeroPad = ByteBuffer.allocate(blockSize)
            val compressedBuf = ByteBuffer.wrap(compressedCache)
            var lastNotifyTime = 0L

            for (i in 0 until totalBlock) {
                // Checking before every block means a cancel takes effect within one block.
                if (scope()) throw CancelledException()
                CancellationCheck.pollUntilDone { scope() }

                // The flag bit is masked off and the low 31 bits are shifted by blockShift. For
                // example, entry 0x80000010 with shift 2 gives offset 64.
                val start = (indexData[i].toLong() and 0x7FFFFFFFL) shl blockShift
                val end = (indexData[i + 1].toLong() and 0x7FFFFFFFL) shl blockShift
                val compSize = (end - start).toInt()

                // A negative size means the offsets went backwards. Anything above four blocks is
                // rejected before a buffer is allocated.
                if (compSize < 0 || compSize > blockSize * 4) throw IOException("Invalid compressed block size at $i: $compSize")

                inputChannel.position(start)

                // Sizes up to twice the block size reuse the shared cache, and larger ones get a
                // fresh array for this block only.
                val readCache = if (compSize > compressedCache.size) ByteArray(compSize) else compressedCache
                val compByteBuf = if (compSize > compressedCache.size) ByteBuffer.wrap(readCache) else compressedBuf
                compByteBuf.clear()
                compByteBuf.limit(compSize)

                var dataRead = 0
                while (compByteBuf.hasRemaining()) {
                    val read = inputChannel.read(compByteBuf)
                    if (read <= 0) break
                    dataRead += read
                }

                if (dataRead < compSize) throw IOException("Truncated block at $i")

                val isLast = i == totalBlock - 1
                // Only a partial last block is shorter. With 10000 bytes and 2048-byte blocks,
                // block 4 expects 10000 % 2048 = 1808 bytes.
                val expectedSize = if (isLast && totalBytes % blockSize != 0L) {
                    (totalBytes % blockSize).toInt()
                } else {
                    blockSize
                }

                val isUncompressed = (indexData[i] and 0x80000000.toInt()) != 0

                // Each block is written at its absolute offset in the output, which was sized to
                // totalBytes beforehand.
                outputChannel.position(i.toLong() * blockSize)

                if (isUncompressed) {
                    compByteBuf.clear()
                    // Stored bytes beyond the expected size are dropped.
                    compByteBuf.limit(minOf(compSize, expectedSize))
                    while (compByteBuf.hasRemaining()) {
                        outputChannel.write(compByteBuf)
                    }
                    // A stored block shorter than the expected size is padded with zeros.
                    if (compSize < expectedSize) {
                        zeroPad.clear()
                        zeroPad.limit(expectedSize - compSize)
                        while (zeroPad.hasRemaining()) outputChannel.write(zeroPad)
                    }
                } else {
                    val outLen = lzDecompress(readCache, compSize, expectedSize, outDataBuf)
                    // A short decode is treated as corruption, whereas a short stored block is
                    // padded.
                    if (outLen < expectedSize) {
                        throw IOException("Corrupt or truncated compressed block at $i: expected $expectedSize decoded bytes, got $outLen")
                    }
                    outByteBuf.clear()
                    outByteBuf.limit(expectedSize)
                    while (outByteBuf.hasRemaining()) {
                        outputChannel.write(outByteBuf)
                    }
                }

                val now = System.currentTimeMillis()
                // For block 50 of 200, the reported progress is 25%.
                if (now - lastNotifyTime >= 500L) {
                    lastNotifyTime = now
                    notifier?.updateProgress(message = DialogHelper.getString2(R.string.common_please_wait), totalProgress = (i.toFloat() / totalBlock * 100f), totalMax = 100f)
                }
            }

            // The loop's last report reaches at most (totalBlock - 1) / totalBlock, so completion
            // is reported here.
            notifier?.updateProgress(message = DialogHelper.getString2(R.string.common_please_wait), totalProgress = 100f, totalMax = 100f)
        }
    }
}
