package unnamed

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import com.appodeal.ads.NativeAd
import com.appodeal.ads.NativeCallbacks
import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.MyActivity
import com.torbera.commons.MyMainActivity
import com.torbera.commons.WriteReviewHelper
import com.torbera.commons.R
import java.io.FileInputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.util.Locale
import java.util.Objects
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class CacheHolder(val kind: Byte) : ClientHook, ClientPlugin, NativeCallbacks, Shutdownable, Stoppable, Keyed {

    override fun getKey(): AttributeKey {
        return HttpSendRegistry.httpSendTag
    }

    override fun handle(client: FlowConfig, handler: ArityLambda2) {
        // Kind 7 attaches its handler straight to the hook phase; the other kinds need the send
        // registry installed first.
        if (kind.toInt() == 7) {
            client.pipeline.intercept(PipelinePhases.hookPhase, HookInterceptor(handler, null, 1))
        } else {
            val plugin = HttpSendRegistry.plugin
            val installed = client.attributes.getOrNull(PluginKeys.installedPlugins) as AttributeMap?
            val registry = installed?.getOrNull(HttpSendRegistry.httpSendTag)
            if (registry != null) {
                (registry as HttpSendRegistry).interceptors.add(RegisteredHook(handler, client, null))
            } else {
                // Without an installed registry, the handler is not added and the failure message
                // is raised instead.
                Checks.failJoined(
                    StringBuilder("Plugin ").append(plugin),
                    " is not installed. Consider using `install(",
                    HttpSendRegistry.httpSendTag,
                    ")` in client config first."
                )
            }
        }
    }

    override fun loadWith(function: (DiskImageOps) -> Unit): HttpSendRegistry {
        val config = DiskImageOps(26)
        function(config)
        return HttpSendRegistry()
    }

    override fun storeValue(registry: Any, client: FlowConfig) {
        val sendRegistry = registry as HttpSendRegistry
        client.pipeline.intercept(PipelinePhases.pluginPhase, PluginInterceptor(sendRegistry, client, null))
    }

    override fun shutdown() {}

    override fun isStopped(): Boolean = true

    override fun onNativeClicked(ad: NativeAd) {}

    override fun onNativeExpired() {
        Objects.toString(AdsManager.currentAdType)
    }

    override fun onNativeFailedToLoad() {
        // A failed load completes the waiting callback with false, and a successful load completes
        // it with true.
        AdsManager.nativeCallback?.complete(false)
    }

    override fun onNativeLoaded() {
        AdsManager.nativeCallback?.complete(true)
    }

    override fun onNativeShowFailed(ad: NativeAd) {}

    override fun onNativeShown(ad: NativeAd) {}

    suspend fun canStartFlow(activity: MyMainActivity, enabled: Boolean): Boolean {
        val allowed: Boolean = withContext(Dispatchers.IO, BackgroundCheck(2, null, 9))
        // The main-thread check only runs after the background check allows the flow.
        if (!allowed) return false
        return withContext(Dispatchers.Main, AdsAgeRefreshLambda(activity, null, enabled))
    }

    suspend fun cleanUp(enabled: Boolean, confirmed: Boolean, keepNetworkDialog: Boolean) {
        try {
            val loggedIn = PurchaseTokenManager.isLoggedIn()
            // All dialogs close when enabled and either confirmed without keepNetworkDialog, or
            // when logged in.
            val closeAll = enabled && (confirmed && !keepNetworkDialog || loggedIn)
            val ready = AppUtils.requireApplication().ready
            val hasCommonDialog = CommonUtils5.currentDialog != null
            val hasNetworkDialog = NetworkReachability.currentDialog != null
            if (closeAll) {
                // The application is marked not ready before rewarded-ad listeners are notified.
                if (ready) {
                    val application = AppUtils.requireApplication()
                    try {
                        for (access in FileSystemAccess.instances) {
                            try {
                                access.javaClass
                            } catch (_: Throwable) {
                            }
                        }
                    } catch (_: Throwable) {
                    }
                    try {
                        application.ready = false
                    } catch (_: Throwable) {
                    }
                    AdsManager.notifyRewardedChanged()
                }
                if (hasCommonDialog) {
                    withContext(Dispatchers.Main, AdsBackgroundCoroutine(2, null, 15))
                }
                if (hasNetworkDialog) {
                    withContext(Dispatchers.Main, AdsBackgroundCoroutine(2, null, 0))
                }
                return
            }
            if (!enabled) {
                // Resources are released only when the application was not ready at entry.
                if (!ready) AppUtils.requireApplication().releaseResources()
                return
            }
            if (hasCommonDialog && confirmed) {
                withContext(Dispatchers.Main, AdsBackgroundCoroutine(2, null, 15))
            }
            if (hasNetworkDialog && !keepNetworkDialog) {
                withContext(Dispatchers.Main, AdsBackgroundCoroutine(2, null, 0))
            }
            if (!confirmed) {
                if (hasNetworkDialog) {
                    withContext(Dispatchers.Main, AdsBackgroundCoroutine(2, null, 0))
                }
                withContext(Dispatchers.Main, AdsResetCoroutine(2, null))
                if (!ready) AppUtils.requireApplication().releaseResources()
                return
            }
            var controller = ImportController.instance
            if (controller == null) {
                controller = ImportController()
                ImportController.instance = controller
            }
            // The finishing step runs only while the import controller reports loading as true.
            if (controller.loading.value != true) return
            if (hasCommonDialog) {
                withContext(Dispatchers.Main, AdsBackgroundCoroutine(2, null, 15))
            }
            withContext(Dispatchers.Main, AdsFinishCoroutine(2, null))
            if (!ready) AppUtils.requireApplication().releaseResources()
        } catch (_: Throwable) {
        }
    }

    // Reads the superblock at offset 1024 and accepts it only with the ext magic 0xEF53
    suspend fun readDeviceHeader(device: BlockDevice): ByteArray? {
        val header = ByteArray(136)
        val read = try {
            device.writeBlocks(1024L, header, 0, 136)
        } catch (_: Throwable) {
            return null
        }

        // A short read is treated like a failed one, so callers only ever get a full 136-byte
        // header.
        if (read != 136) return null

        // The two bytes are read little-endian, so bytes 0x53, 0xEF give 0xEF53 (61267).
        val magic = (header[56].toInt() and 0xFF) or ((header[57].toInt() and 0xFF) shl 8)
        if (magic != 61267) return null

        return header
    }

    suspend fun parseDetectedType(device: BlockDevice): FileSystemType? {
        val header = readDeviceHeader(device) ?: return null
        val compat = readIntLE(92, header)
        val incompat = readIntLE(96, header)
        val roCompat = readIntLE(100, header)
        // Any header with incompat bit 8 set yields null, before the type checks below run.
        if (incompat and 8 != 0) return null
        // Any ro-compat bit above the low three, or any incompat bit outside mask 22, classifies
        // the device as EXT4.
        if (roCompat and 7.inv() != 0 || incompat and 22.inv() != 0) return FileSystemType.EXT4
        // Without those bits, compat bit 4 distinguishes EXT3 from EXT2.
        return FileSystemType.EXT2.takeUnless { compat and 4 != 0 } ?: FileSystemType.EXT3
    }

    suspend fun getBlockSize(device: BlockDevice): Int {
        val header = readDeviceHeader(device) ?: return 0
        val logSize = readIntLE(24, header)
        // For example, a stored value of 2 gives 1024 shl 2 = 4096; values outside 0..6, or an
        // unreadable header, give 0.
        return if (logSize in 0..6) 1024 shl logSize else 0
    }

    suspend fun waitForDevice(device: BlockDevice, application: Application): FileSystemAccess? {
        return try {
            // 240000 ms is four minutes; a timeout or any other failure returns null instead of
            // throwing.
            withTimeout(
                240000.toDuration(DurationUnit.MILLISECONDS),
                ExtendedFileSystemDirectoryFetcher(device, application, null, 16)
            )
        } catch (_: Throwable) {
            null
        }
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
                        TaskPauser.awaitIfPaused(PauseCheck(23), CancelCheck(isCancelled, 24))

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

    companion object {
        /** Opens the review flow: WriteReviewHelper's prompt, then in-app review or the store page. */
        @JvmStatic
        fun openReviewPage(activity: MyActivity) {
            WriteReviewHelper(activity).startReviewFlow()
        }

        @Volatile
        var active = false

        var pendingJob: DiskCache2? = null

        val KIND_ONE = CacheHolder(1)
        val KIND_TWO = CacheHolder(2)
        val DEFAULT_STATE = PendingState(null)
        val KIND_THREE = CacheHolder(3)
        val KIND_FOUR = CacheHolder(4)
        val KIND_FIVE = CacheHolder(5)
        val KIND_SIX = CacheHolder(6)
        val KIND_SEVEN = CacheHolder(7)
        val KIND_EIGHT = CacheHolder(8)
        val KIND_NINE = CacheHolder(9)
        val KIND_TEN = CacheHolder(10)
        val KIND_ELEVEN = CacheHolder(11)
        val KIND_TWELVE = CacheHolder(12)

        fun bcdToInt(b: Byte): Int {
            // For example, 0x42 gives 4 * 10 + 2 = 42; the byte is not checked for valid BCD
            // digits.
            return (b.toInt() and 0xFF ushr 4) * 10 + (b.toInt() and 0x0F)
        }

        /**
         * Reads four bytes little-endian, so 01 00 00 00 gives 1; offset + 3 must be inside the
         * array.
         */
        fun readIntLE(offset: Int, bytes: ByteArray): Int {
            val a = bytes[offset].toInt() and 0xFF
            val b = bytes[offset + 1].toInt() and 0xFF
            val c = bytes[offset + 2].toInt() and 0xFF
            val d = bytes[offset + 3].toInt() and 0xFF
            return a or (b shl 8) or (c shl 16) or (d shl 24)
        }

        fun playStoreUrl(context: Context) {
            val packageName = context.packageName
            try {
                context.startActivity(
                        Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("market://details?id=$packageName")
                        ).apply { addFlags(0x48080000) })
            } catch (e: Throwable) {
                // If the store app cannot open the market link, the web page is tried; failures of
                // both are ignored.
                try {
                    context.startActivity(
                            Intent(
                                    "android.intent.action.VIEW",
                                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                            ).apply { addFlags(0x10000000) })
                } catch (_: Throwable) {}
            }
        }

        fun findPartition(code: Int): PartitionType? {
            val partition = PartitionType.all.find { it.code == code }
            if (partition != null) return partition
            // An unknown code goes to Checks.fail; null is returned only if that call returns.
            Checks.fail(BufferMessageFormatter.format(code, " isn't a partition code"))
            return null
        }

        fun toCueSheet(fileName: String, list: List<CueTrack>): String {
            val builder = StringBuilder()
            // Cue lines end in CRLF and track numbers are padded to two digits.
            builder.append("FILE \"").append(fileName).append("\" BINARY\r\n")
            for (track in list) {
                builder.append("  TRACK ")
                        .append(String.format(Locale.US, "%02d", track.number))
                        .append(' ').append(track.trackType.toString())
                        .append("\r\n")
                // Negative starts are written as 00:00:00; 4500 sectors become 01:00:00 at 75
                // frames per second.
                val absolute = track.startSector.coerceAtLeast(0)
                val frame = absolute % 75
                val sec = (absolute / 75) % 60
                val min = absolute / 75 / 60
                builder.append("    INDEX 01 ")
                        .append(String.format(Locale.US, "%02d:%02d:%02d", min, sec, frame))
                        .append("\r\n")
            }
            return builder.toString()
        }

        fun reportProgress(dialog: ProgressDialogFragment?, done: Long, total: Long) {
            // A zero or negative total shows 0 rather than dividing by it; the result is clamped
            // to 0..100.
            val progress = if (total > 0L) {
                (done.toFloat() * 100f / total.toFloat()).coerceIn(0f, 100f)
            } else 0f
            dialog?.show(
                message = DialogHelper.getString2(R.string.common_please_wait),
                progress = progress,
                max = 100f
            )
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
                if (lba < 0 || (tracks.isNotEmpty() && lba <= tracks.last().startLba) || lba >= length) {
                    return emptyList()
                }
                tracks += TrackEntry(trackNumber, (bytes[base].toInt() and 0xFF) == 1, lba)
            }
            return tracks
        }
    }

}
