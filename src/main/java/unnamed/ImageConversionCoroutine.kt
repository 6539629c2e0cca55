package unnamed

import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment
import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.MyApplication
import com.torbera.commons.MyMainActivity
import com.torbera.commons.R
import java.io.File
import java.io.IOException
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Each constructor fixes the mode and sets only its own lateinit fields. Reading the other mode's
 * fields throws UninitializedPropertyAccessException.
 */
class ImageConversionCoroutine {
    private val mode: Byte

    // Image conversion state
    private lateinit var cancelFlag: CancelCheck
    private lateinit var operation: ProgressDialogFragment
    private lateinit var sourceFile: DocumentFile
    private lateinit var targetFile: DocumentFile
    private lateinit var application: MyApplication

    // Wipe state
    private lateinit var session: WipeSession
    private lateinit var callback: CancelCallback
    private lateinit var fragment: Fragment
    private lateinit var lastTick: LongCounter
    private lateinit var lastBytes: LongCounter
    private lateinit var written: LongCounter
    private lateinit var cancelled: Ref.BooleanRef
    private lateinit var averageSpeed: LongCounter
    private lateinit var controller: WipeController
    private lateinit var activity: MyMainActivity

    constructor(
        cancelFlag: CancelCheck,
        operation: ProgressDialogFragment,
        sourceFile: DocumentFile,
        targetFile: DocumentFile,
        application: MyApplication,
    ) {
        mode = 0
        this.application = application
        this.sourceFile = sourceFile
        this.targetFile = targetFile
        this.cancelFlag = cancelFlag
        this.operation = operation
    }

    constructor(
        session: WipeSession,
        callback: CancelCallback,
        fragment: Fragment,
        lastTick: LongCounter,
        lastBytes: LongCounter,
        written: LongCounter,
        cancelled: Ref.BooleanRef,
        averageSpeed: LongCounter,
        controller: WipeController,
        activity: MyMainActivity,
    ) {
        mode = 1
        this.session = session
        this.callback = callback
        this.fragment = fragment
        this.lastTick = lastTick
        this.lastBytes = lastBytes
        this.written = written
        this.cancelled = cancelled
        this.averageSpeed = averageSpeed
        this.controller = controller
        this.activity = activity
    }

    suspend fun invoke(): Any? {
        return when (mode.toInt()) {
            0 -> convertImage()
            else -> monitorWipe()
        }
    }

    private suspend fun convertImage(): Any? {
        ConversionSetup.ensureReady()
        val size = IoUtil.getDocumentSize(application, sourceFile, "Source ISO")

        val chdmanPath = ChdmanRunner.chdmanPath(application)
        if (chdmanPath == null) {
            FileSystemAccess.showMessage("chdman binary not found for this device's ABI")
            return null
        }

        val name = sourceFile.name
        // Keeps the text before the first dot, so "disc.1.iso" gives "disc.chd". A name without a
        // dot is kept whole, and a null name gives "game.chd".
        val baseName = (name?.let { it.substringBefore(".", it) } ?: "game") + ".chd"

        stageCueImage(targetFile, baseName, sourceFile)
        val created = targetFile.createFile("application/octet-stream", baseName)
        if (created == null) {
            FileSystemAccess.showMessage("Failed to create CHD file")
            return null
        }

        // One counter is shared by the copy, chdman and copy-back phases.
        val progress = LongCounter()
        var tempIso: File? = null
        var tempChd: File? = null
        try {
            tempIso = File.createTempFile("temp-", ".iso", application.cacheDir)
            val uri: Uri = sourceFile.uri
            DriveUtils.copyFromUri(application, uri, tempIso, size, cancelFlag, ConversionProgress(progress, operation, 3))

            tempChd = File.createTempFile("temp-", ".chd", application.cacheDir)
            ChdmanRunner(chdmanPath).createCd(
                tempIso.absolutePath,
                tempChd.absolutePath,
                ConversionProgress(progress, operation, 4),
                cancelFlag
            )

            DriveUtils.copyTrackData(application, tempChd, created, cancelFlag, ConversionProgress(progress, operation, 5))
            return created
        } catch (e: Throwable) {
            // On any failure, including cancellation, the partial output is removed before the
            // error propagates.
            created.delete()
            throw e
        } finally {
            // Temporary files in the cache dir are removed whether or not the conversion
            // succeeded.
            tempIso?.delete()
            tempChd?.delete()
        }
    }

    private suspend fun monitorWipe(): Any? {
        val failed = ResultStatus.FAILED
        try {
            val size = DeviceReportSession.getDeviceSize()
            // A zero or negative size ends in the catch below as a FAILED Outcome.
            if (size <= 0L) throw IOException("Invalid size: $size")
            if (size > 0L) {
                session.totalBytes = size
            }
            WipeController.updateProgressDialog(
                fragment,
                AppStrings.getString(R.string.wipe_wiping),
                AppStrings.getString(R.string.wipe_please_wait),
                onCancel = callback
            )
            if (fragment is ProgressHost) {
                // Launched without waiting, so it runs alongside the wipe loop.
                AppScope.get().launch {
                    FragmentActivityTask(fragment, activity, null, 1).invoke()
                }
            }
            session.prepare()
            lastTick.value = System.currentTimeMillis()
            // Bytes already written before this point don't count toward the first speed sample.
            lastBytes.value = written.value

            // Completion, cancellation and unplugging are each checked once per chunk.
            while (written.value < size && !cancelled.element && DeviceReportSession.deviceConnected.value == true) {
                WipeGate.await(CancelledCheck(cancelled, 4))
                // Zero-filled chunks of at most 131072 bytes; the last one shrinks, e.g. size
                // 300000 with 262144 written gives 37856.
                val buffer = ByteArray(minOf(0x20000L, size - written.value).toInt())
                val device: BlockDevice? = DeviceReportSession.getBlockDevice()
                // A missing device yields -1 and is treated as a write error.
                val n = device?.writeBlockWith(written.value, buffer) ?: -1
                if (n <= 0) throw IOException("USB Write Error at ${written.value}")
                written.value += n.toLong()
                session.writtenBytes = written.value

                val now = System.currentTimeMillis()
                val elapsed = now - lastTick.value
                if (elapsed >= 500L) {
                    // Bytes per second, e.g. 4,000,000 bytes in 500 ms gives 8,000,000.
                    val speed = if (elapsed <= 0L) 0L else (written.value - lastBytes.value) * 1000L / elapsed
                    val percent = written.value * 100.0f / maxOf(1L, size)
                    // Smooths the displayed speed over successive samples
                    val smoothed = if (averageSpeed.value <= 0L) speed else (averageSpeed.value * 3L + speed) / 4L
                    // The old average weighs 3 to 1, e.g. (8,000,000 × 3 + 4,000,000) / 4 =
                    // 7,000,000. A non-positive average is replaced by the raw sample.
                    averageSpeed.value = smoothed
                    WipeController.updateProgressDialog(
                        fragment,
                        message = WipeController.formatTransferStatus(written.value, size, smoothed),
                        progress = percent,
                        max = 100.0f,
                        speed = speed,
                        onCancel = callback
                    )
                    lastTick.value = now
                    lastBytes.value = written.value
                }
            }

            // Checked first, so a cancel arriving after the last chunk still reports SUCCESS.
            if (written.value >= size) {
                return Outcome(ResultStatus.SUCCESS)
            }
            if (cancelled.element) {
                return Outcome(ResultStatus.CANCELED)
            }
            if (DeviceReportSession.deviceConnected.value != true) {
                return Outcome(failed, null, AppStrings.getString(R.string.wipe_device_removed))
            }
            return Outcome(failed, null, "Unknown termination at ${written.value}")
        } catch (e: Throwable) {
            e.printStackTrace()
            // A null message falls back to "Operation failed".
            return Outcome(failed, null, e.message ?: "Operation failed")
        }
    }

    companion object {
        // Throttles progress updates to one every 500 ms, except when complete
        @JvmStatic
        fun updateProgress(lastUpdate: LongCounter, operation: ProgressDialogFragment, percent: Float) {
            // Out-of-range input is clamped. Reaching 100 bypasses the throttle, so the final
            // update is never dropped.
            val clamped = percent.coerceIn(0.0f, 100.0f)
            val now = System.currentTimeMillis()
            if (now - lastUpdate.value < 500L && clamped < 100.0f) {
                return
            }
            operation.updateProgress(totalProgress = clamped, totalMax = 100.0f)
            lastUpdate.value = now
        }
    }
}
