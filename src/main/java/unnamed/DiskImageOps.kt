package unnamed

import android.content.Context
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import com.appodeal.ads.InterstitialCallbacks
import com.appodeal.ads.MrecCallbacks
import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.MyApplication
import com.torbera.filesystems.fs.ext.Ext
import com.torbera.filesystems.fs.fat.Fat
import com.torbera.filesystems.fs.ntfs.Ntfs
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.Objects
import java.util.Random
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
class DiskImageOps(@JvmField val kind: Byte) : hp, uv, MrecCallbacks, InterstitialCallbacks, TitleParser, CacheEntryAccessor {

    override fun a(client: vt0, handler: vf2) {
        when (kind.toInt()) {
            1 -> {
                val block = handler as Function3<*, *, *, *>
                val phase = ln1("ObservableContent", 0)
                val pipeline = client.f
                val after = dv0.l
                val phases = pipeline.a
                // The phase is added only once, but the handler is installed on every call.
                if (!pipeline.e(phase)) {
                    var index = pipeline.c(after)
                    // The reference phase must already exist; inserting relative to an unknown
                    // phase throws.
                    if (index == -1) {
                        throw x21("Phase $after was not registered for this pipeline")
                    }
                    // the new phase goes behind every phase already placed after the reference phase
                    var i = index + 1
                    val last = phases.size - 1
                    if (i <= last) {
                        while (true) {
                            // The scan stops at the first entry that is not a gn1.
                            val content = phases[i] as? gn1 ?: break
                            val relation = content.b as? mn1
                            if (relation != null && relation.d == after) {
                                index = i
                            }
                            if (i == last) break
                            i++
                        }
                    }
                    phases.add(index + 1, gn1(phase, mn1(after)))
                }
                pipeline.f(phase, h6(block, null, 0))
            }

            7 -> {
                val block = handler as Function3<*, *, *, *>
                val phase = ln1("BeforeReceive", 0)
                val pipeline = client.g
                val before = dv0.n
                if (!pipeline.e(phase)) {
                    val index = pipeline.c(before)
                    if (index == -1) {
                        throw x21("Phase $before was not registered for this pipeline")
                    }
                    // The new phase is placed directly before the reference phase.
                    pipeline.a.add(index, gn1(phase, nn1()))
                }
                pipeline.f(phase, dy1(block, null, 0))
            }

            8 -> {
                client.f.f(dv0.j, y20(handler as op0, null, 3))
            }

            9 -> {
                client.f.f(dv0.i, y20(handler as Function3<*, *, *, *>, null, 5))
            }

            else -> {
                client.g.f(dv0.p, g6(handler as pp0, null, 7))
            }
        }
    }

    override fun c(block: Function1<Any?, Unit>): Any = l20(block)

    override fun d(plugin: Any?, client: vt0) {
        val instance = plugin as l20
        client.f.f(dv0.i, k20(instance, null))
    }

    // Closes every open file system, ignoring failures so the rest still get closed.
    suspend fun closeAll() {
        val open = FileSystemAccess.openFileSystems
        if (open.isEmpty()) return
        var fs = open.getOrNull(0) ?: return
        while (true) {
            // Close failures are ignored and the entry is removed anyway, so one bad file system
            // cannot stop the loop.
            runCatching { fs.close() }
            FileSystemAccess.openFileSystems.remove(fs)
            // The shared list is re-read on each pass instead of being iterated, because entries
            // are removed while looping.
            val remaining = FileSystemAccess.openFileSystems
            if (remaining.isEmpty()) return
            fs = remaining.getOrNull(0) ?: return
        }
    }

    suspend fun detectFileSystem(volume: VolumeSource): Any? {
        val sectorSize = volume.disk.sectorSize
        // The boot fields below are read from the first 512 bytes, so smaller sectors are
        // rejected.
        if (sectorSize < 512) return null
        val buffer = ByteBuffer.allocateDirect(sectorSize)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        if (!volume.readSectors(0L, 1, buffer)) return null
        (buffer as Buffer).position(0)
        val boot = ByteArray(512)
        buffer.get(boot, 0, 512)
        runIoTask()
        // Bytes 3..10 hold the OEM name field of the boot sector; exFAT puts its marker there.
        if (String(boot, 3, 8, Charsets.US_ASCII) == "EXFAT   ") {
            return ExFatVolume(volume)
        }
        // Bytes 82..89 hold the FAT32 file system type string, padded with spaces.
        val fsType = String(boot, 82, 8, Charsets.US_ASCII)
        // Bytes 510 and 511 are combined little-endian. 43605 equals 0xAA55, so byte 510 must be
        // 0x55 and byte 511 must be 0xAA.
        val signature = (boot[511].toInt() and 0xff) shl 8 or (boot[510].toInt() and 0xff)
        if (fsType == "FAT32   " && signature == 43605) {
            return Fat32Volume(volume)
        }
        return null
    }

    override val key: la
        get() = l20.c

    override fun onInterstitialClicked() {
    }

    override fun onInterstitialClosed() {
        AdsManager.markClosed(3)
        AdsManager.scope.launch(block = AdsCoroutine(2, null, 10) as suspend CoroutineScope.() -> Unit)
    }

    override fun onInterstitialExpired() {
        // A zero load time together with the expired flag marks the interstitial as unusable. Any
        // waiter on key 3 is then released.
        AdsManager.interstitialLoadedAt = 0L
        AdsManager.interstitialExpired = true
        val waiter = AdsManager.adWaiters[3] as lm?
        if (waiter != null) {
            waiter.d(Unit)
        }
        AdsManager.scope.launch(block = AdsCoroutine(2, null, 11) as suspend CoroutineScope.() -> Unit)
    }

    override fun onInterstitialFailedToLoad() {
        val result = AdsManager.interstitialLoadResult
        if (result != null) {
            (result as `as`).M(false)
        }
        AdsManager.scope.launch(block = AdsCoroutine(2, null, 12) as suspend CoroutineScope.() -> Unit)
    }

    override fun onInterstitialLoaded(isPrecache: Boolean) {
        AdsManager.interstitialLoadedAt = System.currentTimeMillis()
        AdsManager.interstitialExpired = false
        val result = AdsManager.interstitialLoadResult
        if (result != null) {
            (result as `as`).M(true)
        }
        AdsManager.scope.launch(block = AdsCoroutine(2, null, 13) as suspend CoroutineScope.() -> Unit)
    }

    override fun onInterstitialShowFailed() {
        AdsManager.interstitialShowAt = 0L
        AdsManager.scope.launch(block = AdsCoroutine(2, null, 14) as suspend CoroutineScope.() -> Unit)
    }

    override fun onInterstitialShown() {
    }

    override fun onMrecClicked() {
    }

    override fun onMrecExpired() {
        // Expiry clears the MREC state only while it is marked active, then releases any waiter on
        // key 256.
        AdsManager.markExpired(256, true)
        if (AdsManager.mrecActive) {
            AdsManager.mrecActive = false
            AdsManager.mrecEcpm = -1.0
            AdsManager.mrecRetries = 0
        }
        val waiter = AdsManager.adWaiters[256] as lm?
        if (waiter != null) {
            waiter.d(Unit)
        }
        Objects.toString(AdsManager.mrecPlacement)
    }

    override fun onMrecFailedToLoad() {
        val result = AdsManager.mrecLoadResult
        if (result != null) {
            (result as `as`).M(false)
        }
    }

    override fun onMrecLoaded(isPrecache: Boolean) {
        val result = AdsManager.mrecLoadResult
        if (result != null) {
            (result as `as`).M(true)
        }
    }

    override fun onMrecShowFailed() {
    }

    override fun onMrecShown() {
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
        val sectorSize = mode.sectorSize.toInt()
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
                PauseGate.await(PauseNotice(21), CancelProbe(isCancelled, 22))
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
                    val dataOffset = mode.dataOffset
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
        cueFile: CueFile,
        output: OutputStream,
        buffer: ByteArray,
        byteBuffer: ByteBuffer,
        isCancelled: () -> Boolean,
        onWritten: (Int) -> Unit
    ) {
        // The size recorded in the cue file bounds the track ranges here, not the document's
        // length.
        val fileSize = cueFile.size
        val descriptor = context.contentResolver.openFileDescriptor(file.uri, "r") ?: return
        descriptor.use {
            FileInputStream(descriptor.fileDescriptor).channel.use { channel ->
                val ranges = TrackLayout.ranges(cueFile, fileSize)
                for ((index, track) in cueFile.tracks.withIndex()) {
                    if (isCancelled()) {
                        throw CancelledException2()
                    }
                    PauseGate.await(ReadPauseNotice(7), CancelProbe(isCancelled, 3))
                    val mode = track.mode
                    // Audio tracks carry no 2048-byte user data, so they are skipped entirely.
                    if (mode == SectorMode.AUDIO) continue
                    val sectorSize = mode.sectorSize.toInt()
                    val dataOffset = mode.dataOffset.toInt()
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
                        PauseGate.await(ReadPauseNotice(8), CancelProbe(isCancelled, 4))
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
        cueFile: CueFile,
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
                    val sectorSize = mode.sectorSize.toInt()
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
                        PauseGate.await(PauseNotice(22), CancelProbe(isCancelled, 23))
                        val toRead = minOf(remaining - remaining % sectorSize, chunkSize.toLong()).toInt()
                        (byteBuffer as Buffer).clear()
                        (byteBuffer as Buffer).limit(toRead)
                        while (byteBuffer.hasRemaining() && channel.read(byteBuffer) > 0) {
                        }
                        val position = byteBuffer.position()
                        if (position < sectorSize) break
                        if (convert) {
                            val count = position / sectorSize
                            val dataOffset = mode.dataOffset
                            for (k in 0 until count) {
                                // Sector addresses start at the track's own position in frames and
                                // advance by one for each converted sector.
                                buildSector(
                                    k * 2352,
                                    k * sectorSize + dataOffset,
                                    track.position.toFrames() + sectorIndex,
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

    override fun toString(): String {
        return when (kind.toInt()) {
            6 -> "coil.request.NullRequestData"
            else -> super.toString()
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
            val mode = SectorMode.fromHeader(header)
            val sectorSize = mode.sectorSize.toInt()
            val dataOffset = mode.dataOffset.toInt()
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
                    PauseGate.await(ReadPauseNotice(6), CancelProbe(isCancelled, 2))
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

    companion object {
        @JvmField var imageLoader: sx1? = null
        @JvmField val VARIANT_0 = DiskImageOps(0)
        @JvmField val VARIANT_1 = DiskImageOps(1)
        @JvmField val VARIANT_2 = DiskImageOps(2)
        @JvmField val VARIANT_3 = DiskImageOps(3)
        @JvmField val VARIANT_4 = DiskImageOps(4)
        @JvmField val VARIANT_5 = DiskImageOps(5)
        @JvmField val VARIANT_6 = DiskImageOps(6)
        @JvmField val VARIANT_7 = DiskImageOps(7)
        @JvmField val VARIANT_8 = DiskImageOps(8)
        @JvmField val VARIANT_9 = DiskImageOps(9)
        @JvmField val VARIANT_10 = DiskImageOps(10)
        @JvmField val VARIANT_11 = DiskImageOps(11)
        @JvmField val VARIANT_12 = DiskImageOps(12)

        // Releases the driver of the currently mounted file system type.
        @JvmStatic
        fun releaseCurrent() {
            // The cancel flag is set before the driver is released. format clears it again at its
            // start.
            FileSystemAccess.cancelRequested = true
            // branches follow the declaration order of FileSystemType
            when (FileSystemAccess.currentType?.ordinal) {
                null, 10 -> {
                }
                0, 1, 2, 3, 4 -> Fat.release()
                // NTFS state is reset field by field before release, so no device, mount or open
                // node stays referenced.
                5 -> {
                    Ntfs.sync()
                    Ntfs.sync()
                    Ntfs.device = null
                    Ntfs.mounted = false
                    Ntfs.writable = false
                    Ntfs.openNodes.clear()
                    Ntfs.release()
                }
                6, 7, 8, 9 -> Ext.release()
                else -> throw NoWhenBranchMatchedException()
            }
        }

        // Number of 2048-byte data bytes the cue sheet yields; audio tracks are skipped.
        @JvmStatic
        fun dataSize(sheet: CueSheet): Long {
            var total = 0L
            for (file in sheet.files) {
                val tracks = file.tracks
                val size: Long
                if (tracks.isEmpty()) {
                    // A file without tracks is counted as raw 2352-byte sectors. Example:
                    // 2,352,000 bytes is 1000 sectors, giving 2,048,000 data bytes.
                    size = file.size / 2352L * 2048L
                } else if (tracks.isEmpty()) {
                    size = 0L
                } else {
                    val ranges = TrackLayout.ranges(file, file.size)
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
                            sum += length / track.mode.sectorSize * 2048L
                        }
                    }
                    size = sum
                }
                total += size
            }
            return total
        }

        // Builds a raw 2352-byte mode 2 sector: sync pattern, BCD address header, subheader and user data.
        @JvmStatic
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

        @JvmStatic
        suspend fun format(
            application: MyApplication,
            device: BlockDevice,
            type: FileSystemType,
            clusterSize: Int,
            label: String,
            quick: Boolean,
            verify: Boolean? = false,
            listener: tg
        ): Any? {
            // This clears the flag that releaseCurrent sets, so an earlier release does not cancel
            // this run.
            FileSystemAccess.cancelRequested = false
            // A single LongRef is shared by every progress callback of this run, so the 150 ms
            // throttle spans the whole format.
            val lastUpdate = Ref.LongRef()
            val isExt = type == FileSystemType.EXT || type == FileSystemType.EXT2 ||
                type == FileSystemType.EXT3 || type == FileSystemType.EXT4
            val onProgress: (Float) -> Unit = { fraction -> publishProgress(isExt, lastUpdate, listener, fraction) }
            return withContext(
                Dispatchers.IO,
                FormatCoroutine(
                    type, device, clusterSize, label, quick, verify, application, onProgress, isExt, lastUpdate,
                    listener, null, 1
                ) as suspend CoroutineScope.() -> Any?
            )
        }

        @JvmStatic
        suspend fun formatDevice(
            device: BlockDevice,
            clusterSize: Int,
            label: String,
            quick: Boolean,
            verify: Boolean?,
            type: FileSystemType
        ): Any? {
            return withContext(
                Dispatchers.IO,
                DeviceFormatter(quick, verify, device, label, type, clusterSize, null) as suspend CoroutineScope.() -> Any?
            )
        }

        // Publishes at most one progress update every 150 ms; the final update always goes through.
        @JvmStatic
        fun publishProgress(isExt: Boolean, lastUpdate: Ref.LongRef, listener: tg, fraction: Float) {
            // For types other than the ext family, nothing is published from here.
            if (isExt) {
                val clamped = fraction.coerceIn(0.0f, 1.0f)
                val now = System.currentTimeMillis()
                // A clamped value of 1 always passes, so completion is reported even within 150 ms
                // of the previous update.
                if (!(clamped < 1.0f) || now - lastUpdate.element >= 150L) {
                    lastUpdate.element = now
                    FileSystemAccess.scope.launch(
                        block = ProgressPublisher(listener, clamped, null, 5) as suspend CoroutineScope.() -> Unit
                    )
                    return
                }
            }
        }

        // Creates, writes, reads back and deletes a small file to check that the file system works.
        @JvmStatic
        suspend fun testReadWrite(fs: FileSystemAccess): Boolean {
            try {
                // The timestamp in the name keeps the test from reusing an existing file.
                val name = "format_test_" + System.currentTimeMillis()
                val data = "This Is Test File".toByteArray(Charsets.UTF_8)
                val created = fs.createFile("/$name", data.size.toLong())
                if (created.status != OpStatus.SUCCESS) {
                    Log.e("FsOps", "Failed to create test file: " + created.message)
                    return false
                }
                val opened = fs.openFile("/$name")
                val value = opened.value
                if (opened.status != OpStatus.SUCCESS || value == null) {
                    Log.e("FsOps", "Failed to open test file: " + opened.message)
                    return false
                }
                val handle = value as FileHandle
                if (handle.pwrite(0L, data) != data.size) {
                    Log.e("FsOps", "Failed to write test data to file")
                    return false
                }
                // The handle is closed and reopened, so the read-back goes through a fresh open
                // rather than the write session.
                handle.close()
                if (!handle.open()) {
                    Log.e("FsOps", "Failed to reopen test file for reading")
                    return false
                }
                val readBack = ByteArray(data.size)
                val read = handle.pread(0L, readBack)
                if (read != data.size) {
                    Log.e("FsOps", "Failed to read test data from file, res " + read + ", expected " + data.size)
                    return false
                }
                handle.close()
                if (!Arrays.equals(readBack, data)) {
                    Log.e("FsOps", "Read data does not match written data")
                    return false
                }
                val deleted = fs.deleteFile("/$name")
                if (deleted.status != OpStatus.SUCCESS) {
                    Log.e("FsOps", "Failed to delete test file: " + deleted.message)
                    return false
                }
                return true
            } catch (e: Throwable) {
                Log.e("FsOps", "Exception during test file creation: " + e.message)
                return false
            }
        }

        // Cluster sizes that are valid for the given file system, volume size and sector size.
        @JvmStatic
        fun clusterSizes(type: FileSystemType, size: Long, sectorSize: Int): List<Int> {
            // Volumes above these limits get an empty list for that type: FAT16 above 4 GiB -
            // sectorSize, FAT32 with 512-byte sectors above 2 TiB - sectorSize, and EXT/EXT2/EXT3
            // above 16 TiB - sectorSize.
            if (type == FileSystemType.FAT16 && size > 4294967296L - sectorSize ||
                type == FileSystemType.FAT32 && sectorSize == 512 && size > 2199023255552L - sectorSize ||
                (type == FileSystemType.EXT || type == FileSystemType.EXT2 || type == FileSystemType.EXT3) &&
                size > 17592186044416L - sectorSize
            ) {
                return emptyList()
            }
            val result = ArrayList<Int>()
            val candidates = listOf(
                512, 1024, 2048, 4096, 8192, 16384, 32768, 65536, 131072, 262144, 524288,
                1048576, 2097152, 4194304, 8388608, 16777216, 33554432
            )
            for (clusterSize in candidates) {
                // A cluster can never be smaller than one sector. With 4096-byte sectors, the list
                // starts at 4096.
                if (clusterSize < sectorSize) continue
                // Branches are keyed by the ordinal of FileSystemType. Reordering that enum
                // changes which rule applies to each type.
                val accepted = when (type.ordinal) {
                    2 -> if (clusterSize >= 512 && clusterSize <= 65536) {
                        val totalSectors = size / sectorSize
                        try {
                            val sectorsPerCluster = clusterSize / sectorSize
                            val usable = totalSectors - 32L
                            // Estimated sectors per FAT, assuming 32 reserved sectors, two FAT
                            // copies and 2 bytes per entry (sectorSize / 4 per cluster pair).
                            // Example: 1 GiB at 512-byte sectors with 16 KiB clusters gives usable
                            // 2,097,120 and fatSectors (2,097,184 / 4098) + 1 = 512.
                            val fatSectors =
                                ((usable + sectorsPerCluster * 2) / (sectorsPerCluster * sectorSize / 4 + 2) + 1L).toInt()
                            // Continuing that example: (2,097,120 - 1024) / 32 = 65,503 clusters,
                            // so it is accepted. With 4 KiB clusters the count is 261,629 (over
                            // 65535), so it is rejected.
                            val clusters = (usable - fatSectors * 2) / (clusterSize / sectorSize)
                            // These throws only mark the size as rejected: the catch below turns
                            // any Throwable into false, and the messages are never seen by
                            // callers.
                            if (clusters < 4096L) {
                                throw InvalidFormatException("FAT16 must have at least 4096 clusters, try to specify a smaller cluster size or use the default")
                            }
                            if (clusters > 65535L) {
                                throw InvalidFormatException("FAT16 cannot have more than 65535 clusters, try to specify a larger cluster size or use FAT32")
                            }
                            // The FAT must be large enough to hold 2 bytes per cluster, rounded up
                            // to whole sectors. Example: 65,503 clusters need 256 sectors, against
                            // 512 available.
                            if ((clusters * 2L + (sectorSize - 1)) / sectorSize > fatSectors) {
                                throw InvalidFormatException("This drive is too big for FAT16 format")
                            }
                            true
                        } catch (e: Throwable) {
                            false
                        }
                    } else {
                        false
                    }
                    3 -> if (clusterSize >= 4096) {
                        val totalSectors = size / sectorSize
                        try {
                            val sectorsPerCluster = clusterSize / sectorSize
                            val usable = totalSectors - 32L
                            // Same estimate as the ordinal 2 branch, but with 4-byte entries.
                            val fatSectors =
                                ((usable + sectorsPerCluster * 2) / (sectorsPerCluster * sectorSize / 4 + 2) + 1L).toInt()
                            val clusters = (usable - fatSectors * 2) / (clusterSize / sectorSize)
                            if (clusters > 268435455L) {
                                throw InvalidFormatException("This drive has more than 2^28 clusters, try to specify a larger cluster size or use the default")
                            }
                            if (clusters < 65536L) {
                                throw InvalidFormatException("FAT32 must have at least 65536 clusters, try to specify a smaller cluster size or use the default")
                            }
                            // Each FAT32 entry takes 4 bytes, rounded up to whole sectors.
                            if ((clusters * 4L + (sectorSize - 1)) / sectorSize > fatSectors) {
                                throw InvalidFormatException("This drive is too big for large FAT32 format")
                            }
                            // Cluster counts are validated first; only sizes up to 64 KiB are then
                            // accepted.
                            clusterSize <= 65536
                        } catch (e: Throwable) {
                            false
                        }
                    } else {
                        false
                    }
                    4 -> clusterSize >= 4096 && clusterSize <= 524288
                    5 -> clusterSize >= 4096 && clusterSize <= 131072
                    6, 7, 8 -> clusterSize >= 2048 && clusterSize <= 8192
                    9 -> clusterSize >= 4096 && clusterSize <= 32768
                    else -> false
                }
                if (accepted) {
                    result.add(clusterSize)
                }
            }
            return result
        }

        @JvmStatic
        fun defaultClusterSize(type: FileSystemType, size: Long): Int {
            when (type.ordinal) {
                // The ordinal 3 default grows with volume size: under 128 MiB gives 512, under 256
                // MiB gives 1024, under 1 GiB gives 2048, under 4 GiB gives 8192, under 8 GiB
                // gives 16384, and anything larger (or a negative size) gives 32768.
                3 -> {
                    if (0L <= size && size < 134217728L) {
                        return 512
                    }
                    if (134217728L <= size && size < 268435456L) {
                        return 1024
                    }
                    if (268435456L <= size && size < 1073741824L) {
                        return 2048
                    }
                    if (1073741824L <= size && size < 4294967296L) {
                        return 8192
                    }
                    if (4294967296L <= size && size < 8589934592L) {
                        return 16384
                    }
                    return 32768
                }
                4 -> {
                    // Up to and including 32 GiB the default is 32 KiB; above that it is 128 KiB.
                    if (size <= 34359738368L) {
                        return 32768
                    }
                    return 131072
                }
                5 -> return 32768
                6, 7, 8, 9 -> return 4096
            }
            return 8192
        }

        @JvmStatic
        suspend fun runIoTask() {
            withContext(Dispatchers.IO, IoTask(2, null, 24) as suspend CoroutineScope.() -> Any?)
        }
    }
}
