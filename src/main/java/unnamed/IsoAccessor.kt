package unnamed

import androidx.documentfile.provider.DocumentFile
import java.io.Closeable
import java.util.Locale

/** Reads (and writes) an ISO image by byte offset, whether it is one file or split in parts. */
interface IsoAccessor : Closeable {
    val length: Long

    @Throws(Exception::class)
    fun readAt(offset: Long, buffer: ByteArray, length: Int)

    @Throws(Exception::class)
    fun writeAt(offset: Long, buffer: ByteArray, length: Int)

    companion object {
        /**
         * The image that [device] opens. A first part "name.iso.0" is joined with "name.iso.1",
         * "name.iso.2"... from [folder], opened read-only or, with [writable], read-write; null
         * when the folder is not known. Closing the accessor closes the parts it opened, not
         * [device].
         */
        @JvmStatic
        fun openSplitParts(device: UriBlockDevice, folder: DocumentFile?, writable: Boolean): IsoAccessor? {
            val name = device.getFileName()
            if (!name.lowercase(Locale.ROOT).endsWith(".iso.0")) return BufferDataAccess(device)
            if (folder == null) return null
            val base = name.dropLast(1)
            val parts = arrayListOf(device)
            try {
                while (true) {
                    val next = folder.findFile(base + parts.size) ?: break
                    parts.add(UriBlockDevice(AppUtils.requireApplication(), next.uri, if (writable) "rw" else "r"))
                }
            } catch (e: Throwable) {
                parts.drop(1).forEach { runCatching { it.close() } }
                throw e
            }
            return SplitPartsAccessor(parts)
        }
    }
}

/** The parts of a split image, one after the other. */
private class SplitPartsAccessor(private val parts: List<UriBlockDevice>) : IsoAccessor {
    override val length = parts.sumOf { it.fileLength }

    private inline fun eachRange(offset: Long, length: Int, block: (UriBlockDevice, Long, Int, Int) -> Unit) {
        if (offset < 0 || offset + length > this.length) throw IsoReadException("access past the end of the split image at $offset")
        var start = 0L
        var done = 0
        for (part in parts) {
            val end = start + part.fileLength
            val at = offset + done
            if (done < length && at < end) {
                val n = minOf(end - at, (length - done).toLong()).toInt()
                block(part, at - start, done, n)
                done += n
            }
            start = end
        }
    }

    override fun readAt(offset: Long, buffer: ByteArray, length: Int) = eachRange(offset, length) { part, at, index, n ->
        synchronized(part) {
            part.position = at
            var read = 0
            while (read < n) {
                val r = part.read(buffer, index + read, n - read)
                if (r <= 0) throw IsoReadException("short read at ${at + read}")
                read += r
            }
        }
    }

    override fun writeAt(offset: Long, buffer: ByteArray, length: Int) = eachRange(offset, length) { part, at, index, n ->
        synchronized(part) {
            part.position = at
            part.write(buffer, index, n)
        }
    }

    override fun close() {
        parts.drop(1).forEach { it.close() }
    }
}
