package unnamed

import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.MyApplication
import java.io.IOException
import java.nio.ByteBuffer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.yield

/**
 * ConvertGame's BIN/CUE -> ISO step: the 2048-byte user data of the data tracks of [binFile] (the
 * cue's tracks when [sourceFile] is the .cue, else the sectors of the lone .bin) into "<name>.iso"
 * in [outputDir]. The partly written ISO is deleted when anything fails.
 */
class BinCueToIsoConverter(
    private val cancelCheck: CancelCheck,
    private val progressDialog: ProgressDialogFragment?,
    private val sourceFile: DocumentFile,
    private val outputDir: DocumentFile,
    private val binFile: DocumentFile?,
    private val application: MyApplication,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> DocumentFile? {
    override suspend fun invoke(scope: CoroutineScope): DocumentFile? {
        yield()
        val bin = binFile ?: sourceFile
        val total = application.sizeOf(bin, "Source BIN")
        val cue = if (binFile != null) CueSheet.parseCueSheet(application, sourceFile).files.firstOrNull() else null
        cue?.fileSize = total
        val name = (sourceFile.name?.let { it.substringBeforeLast(".", it) } ?: "game") + ".iso"
        outputDir.deleteIfNotSource(name, bin)
        val target = outputDir.createFile("application/octet-stream", name)
            ?: throw IOException("Failed to create target ISO file")
        try {
            val output = application.contentResolver.openOutputStream(target.uri) ?: throw IOException("Output channel error")
            output.use {
                var done = 0L
                val written = { count: Int -> done += count; reportProgress(progressDialog, done, total) }
                val buffer = ByteArray(2352 * 55)
                if (cue != null) {
                    extractTracks(application, bin, cue, it, buffer, ByteBuffer.wrap(buffer), cancelCheck, written)
                } else {
                    extractImage(application, bin, it, buffer, cancelCheck, written)
                }
            }
        } catch (e: Throwable) {
            target.delete()
            throw e
        }
        progressDialog.showPleaseWait()
        return target
    }
}
