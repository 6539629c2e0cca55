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
 * Converts a source image to CHD through chdman. (The wipe loop that shared this class under a
 * second constructor is StartupCheckCoroutine.)
 */
class ImageConversionCoroutine : suspend (kotlinx.coroutines.CoroutineScope) -> Any? {
    private val mode: Byte

    // Image conversion state
    private lateinit var cancelFlag: CancelCheck
    private lateinit var operation: ProgressDialogFragment
    private lateinit var sourceFile: DocumentFile
    private lateinit var targetFile: DocumentFile
    private lateinit var application: MyApplication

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

    suspend fun invoke(): Any? = convertImage()

    /** ConvertGame's ISO -> CHD form (its branch's withContext block; the last argument is the unused continuation). */
    constructor(cancelFlag: CancelCheck, operation: ProgressDialogFragment, sourceFile: DocumentFile, targetFile: DocumentFile,
                application: MyApplication, continuation: kotlin.coroutines.Continuation<*>?) : this(cancelFlag, operation, sourceFile, targetFile, application)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Any? = convertImage()

    private suspend fun convertImage(): Any? {
        kotlinx.coroutines.yield()
        val size = application.sizeOf(sourceFile, "Source ISO")

        val chdmanPath = getNativeLibraryPath(application)
        if (chdmanPath == null) {
            DriveUtils.showMessage("chdman binary not found for this device's ABI")
            return null
        }

        val name = sourceFile.name
        // Keeps the text before the last dot, so "disc.1.iso" gives "disc.1.chd". A name without a
        // dot is kept whole, and a null name gives "game.chd".
        val baseName = (name?.let { it.substringBeforeLast(".", it) } ?: "game") + ".chd"

        targetFile.deleteIfNotSource(baseName, sourceFile)
        val created = targetFile.createFile("application/octet-stream", baseName)
        if (created == null) {
            DriveUtils.showMessage("Failed to create CHD file")
            return null
        }

        // One counter is shared by the copy, chdman and copy-back phases.
        val progress = LongCounter()
        var tempIso: File? = null
        var tempChd: File? = null
        try {
            tempIso = File.createTempFile("temp-", ".iso", application.cacheDir)
            val uri: Uri = sourceFile.uri
            stageDocument(application, uri, tempIso, size, cancelFlag, ConversionProgress(progress, operation, 3))

            tempChd = File.createTempFile("temp-", ".chd", application.cacheDir)
            ChdmanRunner(chdmanPath).createCd(
                tempIso.absolutePath,
                tempChd.absolutePath,
                ConversionProgress(progress, operation, 4),
                cancelFlag
            )

            copyToDocument(application, tempChd, created, cancelFlag, ConversionProgress(progress, operation, 5))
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

/** The progress of one phase of the CHD conversion (FloatProgressAction kinds 3 to 5) as the copy helpers take it. */
private fun ConversionProgress(lastUpdate: LongCounter, operation: ProgressDialogFragment, kind: Int): (Float) -> Unit {
    val action = FloatProgressAction(lastUpdate, operation, kind.toByte())
    return { percent -> action.invoke(percent) }
}
