package unnamed

import android.util.Log
import android.widget.EditText
import android.widget.Spinner

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile

import com.torbera.filesystems.windows.WimLibIO
import com.torbera.usbtools.R.color


import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Each caseId selects a different task, and primary, secondary and tertiary are cast to different
 * types in each branch. Passing arguments that don't match the branch fails with a
 * ClassCastException when run is called.
 */
internal class CoroutineTaskLambda(private val caseId: Byte, private var primary: Any?, private var secondary: Any?, private var tertiary: Any?) : suspend (CoroutineScope) -> Any? {

    /** The callers' suspend-lambda form: (primary, secondary, tertiary, completion, kind). */
    @Suppress("UNUSED_PARAMETER")
    constructor(primary: Any?, secondary: Any?, tertiary: Any?, completion: kotlin.coroutines.Continuation<*>?, kind: Byte) : this(kind, primary, secondary, tertiary)

    /** WimLibIO's form: (secondary, tertiary, op). */
    constructor(secondary: Any?, tertiary: Any?, op: Int) : this(op.toByte(), null, secondary, tertiary)

    override suspend fun invoke(scope: CoroutineScope): Any? = run(scope)


    suspend fun run(scope: Any?): Any? {
        when (caseId) {
            3.toByte() -> {
                val flow = (secondary as DownloadTask).events
                val function1 = tertiary as Function1<Any?, Unit>
                flow.collect(CallbackCollector(scope as CoroutineScope, function1, 0))
            }
            9.toByte() -> {
                val documentFile = primary as DocumentFile
                return Coroutines.withContext(Dispatchers.Main, DocumentFileTask(secondary as GameConverterFragment, documentFile, documentFile.length(), tertiary as String, null)).run { Unit }
            }
            13.toByte() -> {
                return Coroutines.withContext(Dispatchers.Main, VolumeOpener(scope as Map<*, *>, secondary as ActivityController, tertiary as Ref.ObjectRef<*>, null)).run { Unit }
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
                    val entry = archive.entries().firstOrNull { it.path.substringAfterLast("/", it.path).equals("SYSTEM.CNF", ignoreCase = true) } ?: return null
                    // The 1 MiB cap (1048576 bytes) bounds the buffer allocation. It also keeps
                    // size.toInt() from overflowing.
                    val size = entry.size; if (size > 1048576) return null
                    val bytes = ByteArray(size.toInt())
                    Coroutines.withContext(Dispatchers.IO, ReadEntryTask(entry, bytes, LazyValueSupplier(20), LazyValueSupplier(20), null, 2))
                    return ChunkCodec.parsePublisherId(String(bytes, Charsets.UTF_8), archive.entries().map { it.path.substringAfterLast("/", it.path) })
                } catch (e: Throwable) { ErrorLogger.logError("getPublisherIdFromIsoFile error: ", e.message, "Ps2Utils", e, e); return null }
            }
            17.toByte() -> {
                val text = (secondary as EditText).text.toString()
                val selectedItemPosition = (tertiary as Spinner).selectedItemPosition; return (primary as ReadSelectionLambda).invoke(text, selectedItemPosition).run { Unit }
            }
            18.toByte() -> {
                val checkBox = tertiary as AppCompatCheckBox?
                val isChecked = checkBox?.isChecked == true
                return (primary as suspend (Long, Boolean) -> Any?).invoke(secondary as Long, isChecked).run { Unit }
            }
            19.toByte() -> {
                val path = secondary as String
                return try {
                    (WimLibIO.retryIo(
                        LStatTask(
                            path,
                            scope as CoroutineScope,
                            tertiary as LongArray,
                            null
                        ), ErrorCallback(
                            path,
                            5
                        )
                    ) as Number).toInt()
                } catch (throwable: Throwable) {
                    // On any failure the error is logged, printed and reported, and the branch
                    // returns -1 instead of a stat result.
                    Log.e("WimLibIO", "hookLStat failed for path=".plus(path), throwable)
                    throwable.printStackTrace()
                    WimLibIO.reportError(throwable)
                    -1
                }
            }
            else -> {
                val fileHandle = primary as FileHandle
                return fileHandle.read(secondary as ByteArray)
            }
        }
        return Unit
    }
}
