/*
 * Converts an ISO into a ZSO image. The class only forwards its scope call to the private
 * function. That function reads the source in 2048-byte blocks, LZ-compresses each one and writes
 * it at an aligned offset after a reserved header and index area. It stores a block raw when
 * compression does not shrink it. The index is filled in memory during the loop and passed to
 * writeCsoHeader only after every block is written. On any failure, including cancellation, the
 * new file is deleted and the error rethrown.
 */
package unnamed

import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.MyApplication
import com.torbera.commons.R
import java.io.IOException
import java.nio.ByteBuffer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.yield

/** ConvertGame's ISO -> ZSO step (its branch's withContext block; the last argument is the unused continuation). */
class ZsoCompressCoroutine(
    private val cancelCheck: CancelCheck,
    private val progressDialog: ProgressDialogFragment?,
    private val sourceFile: DocumentFile,
    private val destFolder: DocumentFile,
    private val application: MyApplication,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> DocumentFile? {
    override suspend fun invoke(scope: CoroutineScope): DocumentFile? =
        zsoCompressCoroutine(cancelCheck, progressDialog, sourceFile, destFolder, application)
}

/**
 * Compresses [sourceFile] block by block into a ZSO image in [destFolder].
 * The partly written image is deleted when anything fails.
 */
private suspend fun zsoCompressCoroutine(cancelCheck: CancelCheck, progressDialog: ProgressDialogFragment?, sourceFile: DocumentFile, destFolder: DocumentFile, application: MyApplication): DocumentFile? {
    val sourceSize = application.sizeOf(sourceFile, "Source ISO")
    yield()
    val sourceName = sourceFile.name ?: "game"
    // Only the last extension is replaced, so "Game.v1.iso" becomes "Game.v1.zso" and "game"
    // becomes "game.zso".
    val gameId = (if (sourceName.contains(".")) sourceName.substringBeforeLast(".") else sourceName) + ".zso"
    destFolder.deleteIfNotSource(gameId, sourceFile)
    val file = destFolder.createFile("application/octet-stream", gameId) ?: run {
        throw IOException("Failed to create ZSO file \"$gameId\" in the destination folder")
    }
    try {
        UriBlockDevice(application, sourceFile.uri, "r").use { readerFile ->
            val readable = readerFile.readChannel ?: throw IOException("Input channel error")
            UriBlockDevice(application, file.uri, "rw").use { writerFile ->
                writerFile.setLength(0L)
                val seekable = writerFile.writeChannel ?: throw IOException("Output channel error")
                // Rounds up, so a 5000-byte source gives (5000 + 2047) / 2048 = 3 blocks, the last
                // one partial.
                val blockCount: Int = ((sourceSize + 2048 - 1) / 2048).toInt()
                var shift = 0
                var indexByteSize = 0

                // Smallest alignment shift for which every block offset still fits into the 32-bit index
                while (shift < 31) {
                    val tableEntries = blockCount + 1
                    val indexBytes = 4 * tableEntries
                    // Worst-case file size: the 24-byte header, the index, every block stored raw,
                    // and up to align - 1 padding bytes before each block. A shifted offset must
                    // fit in 31 bits because the high bit flags raw blocks.
                    val totalSize = ((1L shl shift) - 1L) * blockCount + (tableEntries * 4L + sourceSize + 24L)
                    val maxRepresentable = Integer.MAX_VALUE.toLong() shl shift
                    if (totalSize <= maxRepresentable) {
                        indexByteSize = indexBytes
                        break
                    }
                    shift++
                }

                if (shift >= 31) {
                    throw IOException("Image is too large to address with a CISO-family index")
                }

                // Data starts after the header and index; with 3 blocks the index has 4 entries,
                // so the first block goes at 24 + 16 = 40.
                seekable.position(24 + indexByteSize.toLong())
                val index = IntArray(blockCount + 1)
                val rawBuffer = ByteArray(2048)
                val compressed = ByteArray(2088)
                val padBuffer = ByteBuffer.allocate(rawBuffer.size)
                val rawArray = ByteBuffer.wrap(rawBuffer)
                val compArray = ByteBuffer.wrap(compressed)
                // The hash and chain tables are reused across blocks and passed to lzCompress
                // together with generation. The hash table is cleared and generation reset before
                // generation reaches 0x3FFF.
                val hashTable = IntArray(1 shl 15) { -1 }
                val chainTable = ShortArray(2048)
                var pos = 24 + indexByteSize.toLong()
                var generation = 0
                var lastProgressTime = 0L

                for (i in 0 until blockCount) {
                    if (cancelCheck()) throw CancelledException2()
                    CancellationCheck.pollUntilDone { cancelCheck() }

                    rawArray.clear()
                    var readLen = 0
                    while (rawArray.hasRemaining()) {
                        val n = readable.read(rawArray)
                        // A read may return fewer bytes, so it loops until the block is full or
                        // the source ends. Only the final block may be short.
                        if (n <= 0) break
                        readLen += n
                    }
                    // Zero bytes here means the source is shorter than sourceSize promised.
                    if (readLen <= 0) {
                        throw IOException("Source ISO ended early: expected $blockCount blocks of ${rawBuffer.size} bytes but block $i could not be read")
                    }

                    // Pad with zeros up to the next aligned offset
                    val align = 1L shl shift
                    // With shift 2 and pos 41, pad is 4 - 1 = 3. At pos 40 pad equals align, so
                    // nothing is written.
                    val pad = (align - (pos and (align - 1L))).toInt()
                    if (pad != align.toInt()) {
                        padBuffer.clear()
                        padBuffer.limit(pad)
                        while (padBuffer.hasRemaining()) {
                            seekable.write(padBuffer)
                        }
                        pos += pad
                    }

                    if (generation >= 0x3FFF) {
                        hashTable.fill(-1)
                        generation = 0
                    }
                    val csize = lzCompress(rawBuffer, readLen, compressed, hashTable, chainTable, generation)
                    generation++
                    if (csize in 1..<readLen) {
                        // Compressed data is kept only when it is non-empty and strictly smaller
                        // than the bytes read; the offset is stored divided by the alignment.
                        index[i] = (pos ushr shift).toInt()
                        compArray.clear()
                        compArray.limit(csize)
                        while (compArray.hasRemaining()) {
                            seekable.write(compArray)
                        }
                        pos += csize
                    } else {
                        // High bit marks a block stored uncompressed
                        index[i] = (pos ushr shift).toInt() or Int.MIN_VALUE
                        // The read loop left rawArray at its end, so it is rewound and limited to
                        // readLen to write exactly the bytes read.
                        rawArray.clear()
                        rawArray.limit(readLen)
                        while (rawArray.hasRemaining()) {
                            seekable.write(rawArray)
                        }
                        pos += readLen
                    }

                    val now = System.currentTimeMillis()
                    // Progress is updated at most every 500 ms, as the percentage of blocks done.
                    if (now - lastProgressTime >= 500L) {
                        progressDialog?.updateProgress(message = DialogHelper.getString2(R.string.common_please_wait), totalProgress = i.toFloat() / blockCount * 100.0f, totalMax = 100.0f)
                        lastProgressTime = now
                    }
                }

                // The extra last entry marks the aligned end of the final block, so each block's
                // length follows from two consecutive entries.
                index[blockCount] = (seekable.padChannelToAlignment(pos, shift) ushr shift).toInt()
                writeCsoHeader(seekable, sourceSize, 2048, shift, index, 0x4F53495A)
                progressDialog?.showPleaseWait()
            }
        }
        return file
    } catch (th: Throwable) {
        // Also runs on cancellation, so no partial image is left behind.
        file.delete()
        throw th
    }
}
