package unnamed

import android.content.Context
import androidx.documentfile.provider.DocumentFile
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.Arrays

// The game converter's sector copies between raw 2352-byte images (BIN, VCD) and 2048-byte ISO
// data, and the reading of a VCD's table of contents. (Moved here from DiskImageOps, DriveUtils and
// CacheHolder, where they stood among unrelated classes.)

/**
 * The byte counter that a sector copy calls after each write (kinds 0 and 1: BinFileWriter's file
 * and track copies; 2 and 3: writeSectors' track and single-image copies): adds the bytes to
 * [written] and shows their share of [total] at most every 500 ms.
 */
class ProgressUpdater2(
    private val written: LongCounter,
    private val lastUpdate: LongCounter,
    private val dialog: ProgressDialogFragment?,
    private val total: Long,
    private val kind: Byte,
) : (Int) -> Unit {
    override fun invoke(bytes: Int) {
        written.value += bytes
        val now = System.currentTimeMillis()
        if (now - lastUpdate.value >= 500L) {
            lastUpdate.value = now
            reportProgress(dialog, written.value, total)
        }
    }
}

fun bcdToInt(b: Byte): Int {
    // For example, 0x42 gives 4 * 10 + 2 = 42; the byte is not checked for valid BCD
    // digits.
    return (b.toInt() and 0xFF ushr 4) * 10 + (b.toInt() and 0x0F)
}

/** Converts the BCD minute/second/frame triple at [offset] + 7 into a frame count. */
fun msfToFrames(offset: Int, data: ByteArray): Int {
    // 75 frames per second and 60 seconds per minute, so BCD 00:02:00 gives (0 * 60 + 2) *
    // 75 + 0 = 150 frames.
    return (bcdToInt(data[offset + 7]) * 60 + bcdToInt(data[offset + 8])) * 75 + bcdToInt(data[offset + 9])
}

// Track entries are 10 bytes each starting at offset 30; an invalid entry discards the whole list
fun parseTracks(length: Long, bytes: ByteArray): List<TrackEntry> {
    if (bytes.size <= 17) return emptyList()

    // Byte 17 holds the track count in BCD; a count outside 1..99 means no usable table.
    val count = bcdToInt(bytes[17])
    if (count !in 1 until 100) return emptyList()

    val tracks = ArrayList<TrackEntry>(count)
    var zeroLba = -1
    for (t in 0 until count) {
        val base = 30 + t * 10
        if (bytes.size < base + 10) return emptyList()
        // Track numbers must rise strictly; a repeat or a decrease rejects the whole
        // table.
        val trackNumber = bcdToInt(bytes[base + 2])
        if (trackNumber !in 1..99 || (tracks.isNotEmpty() && trackNumber <= tracks.last().number)) {
            return emptyList()
        }
        // BCD minutes, seconds and frames become a sector count at 75 frames per second,
        // e.g. 00:02:00 is 150.
        val absoluteLba = ((bcdToInt(bytes[base + 7]) * 60 + bcdToInt(bytes[base + 8])) * 75 +
            bcdToInt(bytes[base + 9]))
        // The first track's address becomes sector zero, so every start is relative to it.
        if (zeroLba < 0) {
            zeroLba = absoluteLba
        }
        val lba = absoluteLba - zeroLba
        // Starts must rise strictly and stay below length; otherwise an empty list is
        // returned.
        if (lba < 0 || (tracks.isNotEmpty() && lba <= tracks.last().startSector) || lba >= length) {
            return emptyList()
        }
        tracks += TrackEntry(trackNumber, (bytes[base].toInt() and 0xFF) == 1, lba)
    }
    return tracks
}

suspend fun writeRawData(
    context: Context,
    file: DocumentFile,
    stream: OutputStream,
    length: Long,
    dialog: ProgressDialogFragment?,
    isCancelled: () -> Boolean
) {
    // 129360 is exactly 55 raw sectors of 2352 bytes, so a full buffer always holds whole
    // sectors.
    val buffer = ByteArray(129360)
    val byteBuffer = ByteBuffer.wrap(buffer)
    val pfd = context.contentResolver.openFileDescriptor(file.uri, "r") ?: run {
        Logger2.error("Failed to open the VCD file for reading")
        return
    }

    pfd.use {
        FileInputStream(it.fileDescriptor).channel.use { channel ->
            // Skip the first 1 MiB of the image
            channel.position(1048576L)

            var remaining = length
            var written = 0L
            var lastReport = 0L

            try {
                while (remaining >= 2352L) {
                    // Cancellation is checked before each chunk and ends the copy by throwing,
                    // not by returning.
                    if (isCancelled()) throw CancelledException2()
                    CancellationCheck.pollUntilDone(CancelCheck(isCancelled, 24))

                    // Rounds the remaining length down to whole sectors, e.g. 5000 remaining
                    // gives 4704, so a trailing partial sector is never copied.
                    val even = remaining - remaining % 2352L
                    val toRead = minOf(even, buffer.size.toLong()).toInt()
                    byteBuffer.clear()
                    byteBuffer.limit(toRead)
                    while (byteBuffer.hasRemaining() && channel.read(byteBuffer) > 0) {
                    }
                    val readableBytes = byteBuffer.position()
                    // A read shorter than one sector means the image ended early, so copying
                    // stops rather than writing a fragment.
                    if (readableBytes < 2352) break

                    // Only whole sectors are written; extra bytes from this read are discarded
                    // and not carried over.
                    val writable = readableBytes / 2352 * 2352
                    stream.write(buffer, 0, writable)
                    remaining -= writable
                    written += writable

                    val now = System.currentTimeMillis()
                    // Progress updates are throttled to one every 250 ms; the finally block
                    // still reports the final count, including after a cancellation or error.
                    if (now - lastReport >= 250L) {
                        reportProgress(dialog, written, length)
                        lastReport = now
                    }
                }
                stream.flush()
            } finally {
                reportProgress(dialog, written, length)
            }
        }
    }
}

/**
 * Converts a raw 2352-byte-sector image into 2048-byte user data. The data track length
 * comes from the table of contents at the start of the file when it is usable.
 */
@Throws(IOException::class, CancelledException2::class)
suspend fun convertBinToIso(
    context: Context,
    file: DocumentFile,
    output: OutputStream,
    length: Long,
    progress: ProgressDialogFragment?,
    isCancelled: () -> Boolean,
) {
    val raw = ByteArray(131072)
    val rawBuffer = ByteBuffer.wrap(raw)
    val userData = ByteArray(112640)
    val descriptor = context.contentResolver.openFileDescriptor(file.uri, "r") ?: return
    descriptor.use {
        FileInputStream(descriptor.fileDescriptor).channel.use { channel ->
            val head = ByteArray(4096)
            channel.position(0L)
            val headBuffer = ByteBuffer.wrap(head)
            while (headBuffer.hasRemaining() && channel.read(headBuffer) > 0) {
            }
            // Byte 17 of the head holds the BCD track count. Only counts from 2 to 99 are
            // trusted for locating the data track length.
            val trackCount = bcdToInt(head[17])
            var dataTrackFrames: Int? = null
            if (trackCount > 1 && trackCount <= 99) {
                val firstStart = msfToFrames(30, head)
                for (track in 1 until trackCount) {
                    val relative = track * 10
                    val entry = relative + 30
                    // Each entry is 10 bytes from offset 30 and is read up to entry + 9.
                    // Stopping when relative + 40 exceeds 4096 keeps every read inside the
                    // head.
                    if (4096 < relative + 40) {
                        break
                    }
                    // The first later entry whose leading byte is 1 ends the data track. Its
                    // start minus the first entry's start is the data track length in frames,
                    // kept only when positive.
                    if ((head[entry].toInt() and 0xff) == 1) {
                        val frames = msfToFrames(entry, head) - firstStart
                        if (frames > 0) {
                            dataTrackFrames = frames
                        }
                        break
                    }
                }
            }
            // Both detection and conversion start at byte 1048576, so the head before it is
            // never converted.
            channel.position(1048576L)
            (rawBuffer as Buffer).clear()
            (rawBuffer as Buffer).limit(16)
            while (rawBuffer.hasRemaining() && channel.read(rawBuffer) > 0) {
            }
            val detected = SectorMode.detectSectorMode(raw)
            val sectorSize = 2352
            // Any detected mode whose sector size is not 2352 falls back to the MODE2_2352
            // data offset, because the loop always steps in 2352-byte sectors.
            val dataOffset = (if (detected.dataSize.toInt() != 2352) SectorMode.MODE2_2352 else detected)
                .headerSize.toInt()
            channel.position(1048576L)
            val trackBytes = if (dataTrackFrames != null) dataTrackFrames * 2352L else null
            // The table length is used only when it is between 1 and [length]; otherwise the
            // whole length is converted.
            val total = if (trackBytes != null && trackBytes in 1L..length) trackBytes else length
            var remaining = total
            var done = 0L
            var lastUpdate = 0L
            try {
                while (remaining >= sectorSize) {
                    if (isCancelled()) {
                        throw CancelledException2()
                    }
                    CancellationCheck.pollUntilDone(isCancelled)
                    // Reads whole sectors only: 129360 is 55 * 2352, which fits the
                    // 131072-byte raw buffer, and 55 * 2048 = 112640 is the size of
                    // [userData].
                    val toRead = minOf(remaining - remaining % sectorSize, 129360L).toInt()
                    (rawBuffer as Buffer).clear()
                    (rawBuffer as Buffer).limit(toRead)
                    while (rawBuffer.hasRemaining() && channel.read(rawBuffer) > 0) {
                    }
                    val position = rawBuffer.position()
                    // A short read that yields less than one sector ends the conversion; a
                    // partial trailing sector is dropped.
                    if (position < sectorSize) {
                        break
                    }
                    val sectors = position / sectorSize
                    for (k in 0 until sectors) {
                        System.arraycopy(raw, k * sectorSize + dataOffset, userData, k * 2048, 2048)
                    }
                    output.write(userData, 0, sectors * 2048)
                    val consumed = sectors.toLong() * sectorSize
                    remaining -= consumed
                    done += consumed
                    val now = System.currentTimeMillis()
                    // Progress is throttled to one update per 250 ms; the finally block always
                    // reports the last position, including on cancel or error.
                    if (now - lastUpdate >= 250L) {
                        reportProgress(progress, done, total)
                        lastUpdate = now
                    }
                }
                output.flush()
            } finally {
                reportProgress(progress, done, total)
            }
        }
    }
}

// Wraps each sector of the source file into a raw 2352-byte sector unless it already is one.
@Throws(IOException::class, CancelledException2::class)
suspend fun convertToRaw(
    context: Context,
    file: DocumentFile,
    mode: SectorMode,
    output: OutputStream,
    buffer: ByteArray,
    sectorBuffer: ByteArray,
    isCancelled: () -> Boolean,
    onWritten: (Int) -> Unit
) {
    val sectorSize = mode.dataSize.toInt()
    // MODE2_2352, MODE2_FORM1 and AUDIO sectors are copied unchanged; every other mode is
    // wrapped into a raw sector.
    val convert = mode != SectorMode.MODE2_2352 && mode != SectorMode.MODE2_FORM1 && mode != SectorMode.AUDIO
    val sectorsPerBuffer = buffer.size / sectorSize
    // chunkSize is a whole number of sectors. If buffer is smaller than one sector, it is 0
    // and nothing is written.
    val chunkSize = sectorsPerBuffer * sectorSize
    val input = context.contentResolver.openInputStream(file.uri) ?: return
    input.use {
        var sector = 0
        while (true) {
            if (isCancelled()) {
                throw CancelledException2()
            }
            CancellationCheck.pollUntilDone(isCancelled)
            var filled = 0
            // The read loop fills the chunk completely unless the stream ends, so sectors
            // never straddle two chunks.
            while (filled < chunkSize) {
                val read = input.read(buffer, filled, chunkSize - filled)
                if (read <= 0) break
                filled += read
            }
            if (filled == 0) break
            if (convert) {
                // A trailing fragment shorter than one sector is dropped. sectorBuffer must
                // hold sectorsPerBuffer * 2352 bytes.
                val count = filled / sectorSize
                val dataOffset = mode.headerSize
                for (k in 0 until count) {
                    // raw sectors are addressed from LBA 150 (the 2 second lead-in)
                    buildSector(k * 2352, k * sectorSize + dataOffset, sector + 150, sectorBuffer, buffer)
                    // The sector counter runs across chunks, so addresses stay continuous
                    // through the whole file.
                    sector++
                }
                val written = count * 2352
                output.write(sectorBuffer, 0, written)
                onWritten(written)
            } else {
                val written = filled / sectorSize * 2352
                // A final fragment shorter than one sector ends the copy.
                if (written == 0) break
                output.write(buffer, 0, written)
                onWritten(written)
            }
        }
    }
}

// Copies the 2048-byte user data of every data track out of a raw image.
suspend fun extractTracks(
    context: Context,
    file: DocumentFile,
    cueFile: FileEntry,
    output: OutputStream,
    buffer: ByteArray,
    byteBuffer: ByteBuffer,
    isCancelled: () -> Boolean,
    onWritten: (Int) -> Unit
) {
    // The size recorded in the cue file bounds the track ranges here, not the document's
    // length.
    val fileSize = cueFile.fileSize
    val descriptor = context.contentResolver.openFileDescriptor(file.uri, "r") ?: return
    descriptor.use {
        FileInputStream(descriptor.fileDescriptor).channel.use { channel ->
            val ranges = TrackLayout.ranges(cueFile, fileSize)
            for ((index, track) in cueFile.tracks.withIndex()) {
                if (isCancelled()) {
                    throw CancelledException2()
                }
                CancellationCheck.pollUntilDone(isCancelled)
                val mode = track.mode
                // Audio tracks carry no 2048-byte user data, so they are skipped entirely.
                if (mode == SectorMode.AUDIO) continue
                val sectorSize = mode.dataSize.toInt()
                val dataOffset = mode.headerSize.toInt()
                val range = ranges[index]
                val start = range.first
                // Track ranges are inclusive, so end is exclusive. A track starting past the
                // file is skipped, and a negative length becomes 0.
                val end = range.last + 1L
                if (start >= fileSize) continue
                channel.position(start)
                var remaining = end - start
                if (remaining < 0L) {
                    remaining = 0L
                }
                if (remaining < sectorSize) continue
                val sectorsPerBuffer = buffer.size / sectorSize
                val chunkSize = sectorsPerBuffer * sectorSize
                while (remaining >= sectorSize) {
                    if (isCancelled()) {
                        throw CancelledException2()
                    }
                    CancellationCheck.pollUntilDone(isCancelled)
                    // The read size is rounded down to whole sectors and capped at the chunk
                    // size. Example: 5000 bytes left with 2352-byte sectors reads 4704.
                    val toRead = minOf(remaining - remaining % sectorSize, chunkSize.toLong()).toInt()
                    (byteBuffer as Buffer).clear()
                    (byteBuffer as Buffer).limit(toRead)
                    // The channel is read into byteBuffer but the sectors are written from
                    // buffer, so byteBuffer must wrap buffer.
                    while (byteBuffer.hasRemaining() && channel.read(byteBuffer) > 0) {
                    }
                    val position = byteBuffer.position()
                    // A read that returns less than one sector ends the current track.
                    if (position < sectorSize) break
                    val count = position / sectorSize
                    for (k in 0 until count) {
                        // Only the 2048 user-data bytes at the mode's dataOffset are written
                        // from each sector.
                        output.write(buffer, k * sectorSize + dataOffset, 2048)
                    }
                    remaining -= count * sectorSize
                    onWritten(count * 2048)
                }
            }
        }
    }
}

// Writes every track of a cue image as raw 2352-byte sectors.
suspend fun convertTracksToRaw(
    context: Context,
    file: DocumentFile,
    output: OutputStream,
    cueFile: FileEntry,
    buffer: ByteArray,
    sectorBuffer: ByteArray,
    isCancelled: () -> Boolean,
    onWritten: (Int) -> Unit
) {
    val length = file.length()
    val descriptor = context.contentResolver.openFileDescriptor(file.uri, "r") ?: return
    descriptor.use {
        val channel = FileInputStream(descriptor.fileDescriptor).channel
        channel.use {
            val ranges = TrackLayout.ranges(cueFile, length)
            for ((index, track) in cueFile.tracks.withIndex()) {
                if (isCancelled()) {
                    throw CancelledException2()
                }
                val mode = track.mode
                val sectorSize = mode.dataSize.toInt()
                // This uses the same passthrough rule as convertToRaw, but decided per track.
                val convert =
                    mode != SectorMode.MODE2_2352 && mode != SectorMode.MODE2_FORM1 && mode != SectorMode.AUDIO
                val sectorsPerBuffer = buffer.size / sectorSize
                val chunkSize = sectorsPerBuffer * sectorSize
                val range = ranges[index]
                val start = range.first
                val end = range.last + 1L
                if (start >= length) continue
                var remaining = end - start
                if (remaining < 0L) {
                    remaining = 0L
                }
                if (remaining < sectorSize) continue
                channel.position(start)
                // byteBuffer wraps buffer, so bytes read through the channel land directly in
                // the array that is written out.
                val byteBuffer = ByteBuffer.wrap(buffer)
                var sectorIndex = 0
                while (remaining >= sectorSize) {
                    if (isCancelled()) {
                        throw CancelledException2()
                    }
                    CancellationCheck.pollUntilDone(isCancelled)
                    val toRead = minOf(remaining - remaining % sectorSize, chunkSize.toLong()).toInt()
                    (byteBuffer as Buffer).clear()
                    (byteBuffer as Buffer).limit(toRead)
                    while (byteBuffer.hasRemaining() && channel.read(byteBuffer) > 0) {
                    }
                    val position = byteBuffer.position()
                    if (position < sectorSize) break
                    if (convert) {
                        val count = position / sectorSize
                        val dataOffset = mode.headerSize
                        for (k in 0 until count) {
                            // Sector addresses start at the track's own position in frames and
                            // advance by one for each converted sector.
                            buildSector(
                                k * 2352,
                                k * sectorSize + dataOffset,
                                track.index1.toFrames() + sectorIndex,
                                sectorBuffer,
                                buffer
                            )
                            sectorIndex++
                        }
                        val written = count * 2352
                        output.write(sectorBuffer, 0, written)
                        onWritten(written)
                    } else {
                        val count = position / sectorSize
                        output.write(buffer, 0, count * sectorSize)
                        onWritten(count * 2352)
                        sectorIndex += count
                    }
                    remaining -= position
                }
            }
        }
    }
}

// Detects the sector layout from the image header and copies the 2048-byte user data of each sector.
@Throws(IOException::class, CancelledException2::class)
suspend fun extractImage(
    context: Context,
    file: DocumentFile,
    output: OutputStream,
    buffer: ByteArray,
    isCancelled: () -> Boolean,
    onWritten: (Int) -> Unit
) {
    val length = file.length()
    val headerStream = context.contentResolver.openInputStream(file.uri) ?: return
    headerStream.use {
        val header = ByteArray(16)
        var headerRead = 0
        while (headerRead < 16) {
            val read = headerStream.read(header, headerRead, 16 - headerRead)
            if (read <= 0) break
            headerRead += read
        }
        // Fewer than 16 header bytes means the sector layout cannot be detected, so this
        // throws instead of guessing.
        if (headerRead != 16) {
            throw Exception("Failed to read header")
        }
        val mode = SectorMode.detectSectorMode(header)
        val sectorSize = mode.dataSize.toInt()
        val dataOffset = mode.headerSize.toInt()
        // The data is read from a second stream starting at offset 0, so the header's sector
        // is copied too.
        val input = context.contentResolver.openInputStream(file.uri) ?: return
        input.use {
            val sectorsPerBuffer = buffer.size / sectorSize
            val chunkSize = sectorsPerBuffer * sectorSize
            // Bytes after the last whole sector are never read.
            var remaining = length
            while (remaining >= sectorSize) {
                if (isCancelled()) {
                    throw CancelledException2()
                }
                CancellationCheck.pollUntilDone(isCancelled)
                val toRead = minOf(remaining - remaining % sectorSize, chunkSize.toLong()).toInt()
                var filled = 0
                while (filled < toRead) {
                    val read = input.read(buffer, filled, toRead - filled)
                    if (read <= 0) break
                    filled += read
                }
                if (filled == 0) break
                val count = filled / sectorSize
                for (k in 0 until count) {
                    output.write(buffer, k * sectorSize + dataOffset, 2048)
                }
                remaining -= count * sectorSize
                onWritten(count * 2048)
            }
        }
    }
}

// Number of 2048-byte data bytes the cue sheet yields; audio tracks are skipped.
fun dataSize(sheet: CueSheet): Long {
    var total = 0L
    for (file in sheet.files) {
        val tracks = file.tracks
        val size: Long
        if (tracks.isEmpty()) {
            // A file without tracks is counted as raw 2352-byte sectors. Example:
            // 2,352,000 bytes is 1000 sectors, giving 2,048,000 data bytes.
            size = file.fileSize / 2352L * 2048L
        } else if (tracks.isEmpty()) {
            size = 0L
        } else {
            val ranges = TrackLayout.ranges(file, file.fileSize)
            var sum = 0L
            for ((index, track) in tracks.withIndex()) {
                if (track.mode != SectorMode.AUDIO) {
                    val range = ranges[index]
                    var length = range.last + 1L - range.first
                    if (length < 0L) {
                        length = 0L
                    }
                    // Only whole sectors count. Example: range 0..23519 at 2352 bytes per
                    // sector is 10 sectors, giving 20,480 bytes.
                    sum += length / track.mode.dataSize * 2048L
                }
            }
            size = sum
        }
        total += size
    }
    return total
}

// Builds a raw 2352-byte mode 2 sector: sync pattern, BCD address header, subheader and user data.
fun buildSector(destOffset: Int, srcOffset: Int, lba: Int, dest: ByteArray, src: ByteArray) {
    // A raw sector starts with a 12-byte sync field: one 0x00, ten 0xFF (destOffset+1 up
    // to but not including syncEnd), then a closing 0x00.
    dest[destOffset] = 0
    val syncEnd = destOffset + 11
    Arrays.fill(dest, destOffset + 1, syncEnd, (-1).toByte())
    dest[syncEnd] = 0
    // Negative addresses are clamped to 0, so the header never holds negative BCD digits.
    val address = Math.max(0, lba)
    val frames = address % 75
    val totalSeconds = address / 75
    val seconds = totalSeconds % 60
    val minutes = totalSeconds / 60
    val header = destOffset + 12
    // Minutes, seconds and frames are stored as packed BCD with the tens digit in the high
    // nibble. Example: lba 1234 gives frames 34, seconds 16 and minutes 0, written as
    // 0x00, 0x16, 0x34; lba 150 gives 00:02:00.
    dest[header] = (minutes % 10 or (minutes / 10 shl 4)).toByte()
    dest[header + 1] = (seconds % 10 or (seconds / 10 shl 4)).toByte()
    dest[header + 2] = (frames % 10 or (frames / 10 shl 4)).toByte()
    // Byte 15 is the mode byte, set to 2 for every sector this builds.
    dest[destOffset + 15] = 2
    // The 4-byte subheader is written twice, so bytes 16..19 and 20..23 always match.
    dest[destOffset + 16] = 0
    dest[destOffset + 17] = 0
    dest[destOffset + 18] = 8
    dest[destOffset + 19] = 0
    dest[destOffset + 20] = 0
    dest[destOffset + 21] = 0
    dest[destOffset + 22] = 8
    dest[destOffset + 23] = 0
    // User data fills bytes 24..2071, so src must hold 2048 bytes starting at srcOffset,
    // and dest needs 2352 bytes from destOffset.
    System.arraycopy(src, srcOffset, dest, destOffset + 24, 2048)
    // The trailing 280 bytes (2072..2351) are always written as zeros.
    Arrays.fill(dest, destOffset + 2072, destOffset + 2352, 0.toByte())
}

/** writeSectors' names for the two raw copies (they stood in DiskImageOps): a lone track from LBA 150, a cue file's tracks. */
suspend fun DiskImageOps.Companion.copyIsoToDocument(
    context: Context, file: DocumentFile, mode: SectorMode, output: OutputStream, buffer: ByteArray, sectorBuffer: ByteArray,
    isCancelled: () -> Boolean, onWritten: (Int) -> Unit,
) = convertToRaw(context, file, mode, output, buffer, sectorBuffer, isCancelled, onWritten)

suspend fun DiskImageOps.Companion.copyRawFragments(
    context: Context, file: DocumentFile, output: OutputStream, cueFile: FileEntry, buffer: ByteArray, sectorBuffer: ByteArray,
    isCancelled: () -> Boolean, onWritten: (Int) -> Unit,
) = convertTracksToRaw(context, file, output, cueFile, buffer, sectorBuffer, isCancelled, onWritten)
