package unnamed

import android.util.Log
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import com.torbera.filesystems.fs.ext.Ext
import com.torbera.filesystems.fs.fat.Fat
import com.torbera.filesystems.fs.ntfs.Ntfs
import com.torbera.filesystems.windows.WimLibIO
import com.torbera.usbtools.R.color
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Foreign cases of CoroutineTaskLambda, moved out verbatim: kotlinx.coroutines flow/channel internals,
// Ktor (request timeout, byte channels) and okio cases. Stays out of the build.
private class CoroutineTaskLambdaForeign(private val kind: Byte, private var primary: Any?, private var secondary: Any?, private var tertiary: Any?) {
    // App kinds 3, 9, 13, 14, 15 of another version, moved out verbatim: nothing creates them, and
    // they need classes that are in no file (CallbackCollector, DocumentFileTask, ReadEntryTask, the
    // VolumeOpener(map, controller, ref) form, UsbDeviceManager.showZeroSpace).
    fun uncreatedArms() {
        when (kind) {
            0.toByte() -> {
                val flowCollector = secondary as FlowCollector<Any?>
                val producer = tertiary as om; val channel = producer.j(scope as CoroutineScope); return ql0.k(flowCollector, channel, true).run {Unit}
            }
            1.toByte() -> {
                val channel = secondary as y82
                // Any failure from q is returned wrapped in the result instead of thrown, so the
                // caller has to inspect the value.
                try { channel.q(tertiary) } catch (throwable: Throwable) { return ym(wm(throwable)) }; return ym(Unit)
            }
            2.toByte() -> {
                val job = tertiary as xv0
                val writerScope = scope as mv2
                // Long.MAX_VALUE puts no limit on the transfer length. Cancellation is passed to
                // the job unchanged, while other failures are wrapped as "Receive failed". Both
                // are still rethrown.
                try { yg.h(secondary as ij, writerScope.b, 9223372036854775807L) } catch (e: CancellationException) { hw2.q(job, e); throw e } catch (e: Throwable) { hw2.q(job, pi2.a("Receive failed", e)); throw e }
                return Unit
            }
            7.toByte() -> {
                // Copies the channel into the file, then trims the file to the copied length
                val file = tertiary as File
                val readerScope = scope as kx1
                // Opening in "rw" mode keeps any existing content. Without setLength, copying 10
                // bytes over a 100-byte file would leave 90 stale bytes at the end.
                RandomAccessFile(file, "rw").use { randomAccessFile ->
                    val fileChannel = randomAccessFile.channel
                    val copied = uy.i(readerScope.b, fileChannel, Long.MAX_VALUE)
                    randomAccessFile.setLength(copied)
                }
                return Unit
            }
            8.toByte() -> {
                val f = km0(tertiary as Function3<Any?, Any?, Any?, Any?>, scope as FlowCollector<Any?>)
                // Only the exception carrying this collector (e.b == f) is treated as this
                // collector's own stop and swallowed. An exception from any other collector is
                // rethrown.
                try {
                    val flow = secondary as Flow<Any?>; flow.collect(f)
                } catch (e: n) {
                    if (e.b != f) throw e
                    zb1.r(coroutineContext)
                }
                return Unit
            }
            10.toByte() -> {
                val requestBuilder = secondary as jv0
                val longValue = primary as Long; r21.q(longValue); val url = requestBuilder.a
                url.a(); val sb = StringBuilder(256); r21.c(url, sb); val string = sb.toString()
                val timeoutConfig = (requestBuilder.f.d(fu0.a) as Map<*, *>?)?.get(ow0.a) as pw0?
                val exception = wv0(string, timeoutConfig?.a, null)
                val logger = sw0.a
                // Checking l() first skips building the message when that logging level is off.
                if (logger.l()) logger.h("Request timeout: " + url)
                zb1.g(tertiary as sf2, exception.message!!, exception); return Unit
            }
            16.toByte() -> {
                val request = secondary as nz0
                return pi2.j(scope as CoroutineScope, fa1.a.f, null, px1(tertiary as sx1, request, null, 0), 2).t()
            }
        }
    }
    // arms of CoroutineTaskLambda's when, moved out verbatim
    fun foreignArms() {
        when (kind) {
            3.toByte() -> {
                val flow = (secondary as DownloadTask).events
                val function1 = tertiary as Function1<Any?, Unit>
                flow.collect(CallbackCollector(scope as CoroutineScope, function1, 0))
            }
            9.toByte() -> {
                val documentFile = primary as DocumentFile
                return pi2.Y(fa1.a, DocumentFileTask(secondary as GameConverterFragment, documentFile, documentFile.length(), tertiary as String, null)).run { Unit }
            }
            13.toByte() -> {
                return pi2.Y(fa1.a, VolumeOpener(scope as Map<*, *>, secondary as ActivityController, tertiary as Ref.ObjectRef<*>, null)).run { Unit }
            }
            14.toByte() -> {
                val activityController = primary as ActivityController
                val fileSystemAccess = secondary as FileSystemAccess
                // The partition table label depends only on whether tertiary is a PartitionTable.
                // Any other value, including null, is shown as GPT.
                val isMbr = tertiary is PartitionTable
                val g = activityController.tvFileSystem; g.setText(fileSystemAccess.fileSystemType().name)
                val h = activityController.tvPartitionTable; h.setText(if (isMbr) "MBR" else "GPT")
                // FAT32 and exFAT get the miniTitle colour, and every other file system type gets
                // contentTextColor.
                val i = activityController.tvFileSystem; i.setTextColor(if (fileSystemAccess.fileSystemType() != FileSystemType.FAT32 && fileSystemAccess.fileSystemType() != FileSystemType.EXFAT) ContextCompat.getColor(AppUtils.requireApplication(), color.contentTextColor) else ContextCompat.getColor(AppUtils.requireApplication(), color.miniTitle))
                val j = activityController.tvPartitionTable; j.setTextColor(if (isMbr) ContextCompat.getColor(AppUtils.requireApplication(), color.miniTitle) else ContextCompat.getColor(AppUtils.requireApplication(), color.contentTextColor))
                // A null available space is mapped to -1, so it falls into the blank-text branch
                // below.
                val available = fileSystemAccess.availableSpace() ?: -1L
                // Negative values always show blank. Zero is shown only when showZeroSpace is
                // true; for example, available = 0 with the flag off shows "".
                if (available <= 0) {
                    val k = activityController.tvAvailableSpace; if (UsbDeviceManager.showZeroSpace.value == true && available == 0L) k.setText(DialogHelper.formatFileSize(available)) else k.setText("")
                } else {
                    val k2 = activityController.tvAvailableSpace; k2.setText(DialogHelper.formatFileSize(available))
                }
                return Unit
            }
            15.toByte() -> {
                // Reads SYSTEM.CNF (at most 1 MiB) and derives the publisher id from it
                val archive = tertiary as ArchiveHandle; try {
                    // A missing SYSTEM.CNF, an oversized entry or any thrown error all make this
                    // branch return null.
                    val entry = archive.entries().firstOrNull { te2.T0(it.path, "/", it.path).equals("SYSTEM.CNF", ignoreCase = true) } ?: return null
                    // The 1 MiB cap (1048576 bytes) bounds the buffer allocation. It also keeps
                    // size.toInt() from overflowing.
                    val size = entry.size; if (size > 1048576) return null
                    val bytes = ByteArray(size.toInt())
                    pi2.Y(v10.c, ReadEntryTask(entry, bytes, LazyValueSupplier(20), LazyValueSupplier(20), null, 2))
                    return ChunkCodec.parsePublisherId(String(bytes, Charsets.UTF_8), archive.entries().map { te2.T0(it.path, "/", it.path) })
                } catch (e: Throwable) { ErrorLogger.logError("getPublisherIdFromIsoFile error: ", e.message, "Ps2Utils", e, e); return null }
            }
        }
    }
}
