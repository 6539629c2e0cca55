/*
 * Takes the result of a folder or file picker, checks it and passes an Outcome to the callback
 * stored in DialogHelper. Calling the instance as a suspend function sends kind 2 to the folder
 * path and any other kind to the file path. Each path shows a delayed progress dialog and
 * dismisses it in its finally block. Each Outcome is delivered from a coroutine launched on the
 * Main dispatcher. Errors are sent to ErrorReportCoroutine with a number from 0 to 3 that marks
 * the catch block that caught them.
 */
package unnamed

import android.app.Application
import android.content.Intent
import androidx.documentfile.provider.DocumentFile
import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.MyApplication
import com.torbera.commons.MyMainActivity
import com.torbera.commons.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.milliseconds

class VolumeOpener() : suspend (CoroutineScope) -> Unit {
    private var resultCode = 0
    private var intent: Intent? = null
    /**
     * Defaults to 0 when the no-argument constructor is used, which sends invoke to the file path.
     */
    private var kind: Byte = 0

    /** The pickers' result step (DialogHelper, ReceiverDispatcher): kind 2 a folder, 3 a file. */
    constructor(resultCode: Int, intent: Intent?, continuation: Continuation<*>?, kind: Byte) : this() {
        this.resultCode = resultCode
        this.intent = intent
        this.kind = kind
    }

    /**
     * Only kind 2 is checked, so kind 3, 0 or any other value opens a file.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        if (kind == 2.toByte()) openIntent(resultCode, intent) else openFromIntent(resultCode, intent)

    /** Hands a picker's answer to the callback that DialogHelper.pickDirectory / pickFile stored. */
    private suspend fun answer(folder: Boolean, outcome: Outcome) {
        // The stored callback is cast without a check; if it is null, the outcome is dropped and
        // nothing else happens.
        @Suppress("UNCHECKED_CAST")
        val callback = (if (folder) DialogHelper.pickDirCallback else DialogHelper.pickFileCallback)
            as (suspend (Outcome) -> Unit)?
        callback?.invoke(outcome)
    }

    suspend fun openIntent(resultCode: Int, intent: Intent?) {
        val cq = ProgressDialogFragment()
        try {
            // -1 is Activity.RESULT_OK
            if (resultCode == -1) {
                // A RESULT_OK answer without a data URI is reported as FAILED rather than
                // CANCELED.
                if (intent == null || intent.data == null) {
                    CoroutineScope(Dispatchers.Main).launch { answer(true, Outcome(ResultStatus.FAILED, null, "No folder was chosen")) }
                    return
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch { answer(true, Outcome(ResultStatus.CANCELED)) }
                return
            }
            // Problems showing the dialog are ignored, so a null MyMainActivity.instance does not
            // stop the folder from being opened.
            try {
                cq.updateProgress(
                    DialogHelper.getString2(R.string.common_loading),
                    DialogHelper.getString2(R.string.common_please_wait)
                )

                val fragmentManager = MyMainActivity.instance!!.supportFragmentManager
                cq.showDelayed(fragmentManager, null)
            } catch (ignored: Throwable) {
            }
            // launchOpen catches its own errors, but grantUriPermissions runs before its try
            // block, so a throw there reaches the catch below with code 0.
            launchOpen(intent)
        } catch (e: Throwable) {
            CrashReporter.report(e)
            CoroutineScope(Dispatchers.Main).launch { ErrorReportCoroutine(e, 0).report(this) }
        } finally {
            try {
                // Runs on every exit, including the early returns above, so the delayed dialog is
                // always dismissed.
                cq.dismissDelayed()
            } catch (ignored: Throwable) {
            }
        }
    }

    private fun launchOpen(intent: Intent) {
        // The final true marks this as a folder grant; openFromIntent passes false for files.
        DialogHelper.grantUriPermissions(AppUtils.requireApplication(), intent, intent.data!!, true)
        try {
            val doc = DocumentFile.fromTreeUri(AppUtils.requireApplication(), intent.data!!)
            val needsWrite = DialogHelper.dirMode == "rw"
            val needsRead = DialogHelper.dirMode == "r"
            // Worked cases: with dirMode "r", only canRead is required; with "rw", both canRead
            // and canWrite are required; with any other mode, both flags are true and only
            // existence and directory type are checked.
            val readable = (!needsWrite && !needsRead) || (doc != null && doc.canRead())
            val writable = !needsWrite || (doc != null && doc.canWrite())
            // The folder must exist and be a directory, even when neither permission is required.
            if (doc != null && doc.exists() && doc.isDirectory && readable && writable) {
                CoroutineScope(Dispatchers.Main).launch { answer(true, Outcome(ResultStatus.SUCCESS, doc)) }
            } else {
                CoroutineScope(Dispatchers.Main).launch { answer(true, Outcome(ResultStatus.FAILED, null, "The folder cannot be read or written")) }
            }
        } catch (e: Throwable) {
            CoroutineScope(Dispatchers.Main).launch { ErrorReportCoroutine(e, 1).report(this) }
        }
    }


    /**
     * Results other than RESULT_OK end as CANCELED before any dialog is shown.
     */
    suspend fun openFromIntent(resultCode: Int, intent: Intent?) {
        val cq = ProgressDialogFragment()
        try {
            // -1 is Activity.RESULT_OK
            if (resultCode != -1) {
                CoroutineScope(Dispatchers.Main).launch { answer(false, Outcome(ResultStatus.CANCELED)) }
                return
            }
            if (intent == null) {
                CoroutineScope(Dispatchers.Main).launch { answer(false, Outcome(ResultStatus.FAILED, null, "No file was chosen")) }
                return
            }
            try {
                cq.updateProgress(
                    DialogHelper.getString2(R.string.common_loading),
                    DialogHelper.getString2(R.string.common_please_wait)
                )

                val fragmentManager = MyMainActivity.instance!!.supportFragmentManager
                cq.showDelayed(fragmentManager, null)
            } catch (ignored: Throwable) {
            }
            // Fall back to the first clip item when no data URI is set
            val uri = intent.data ?: intent.clipData
                ?.let { if (it.itemCount > 0) intent.clipData?.getItemAt(0)?.uri else null }
            if (uri == null) {
                CoroutineScope(Dispatchers.Main).launch { answer(false, Outcome(ResultStatus.FAILED, null, "No file was chosen")) }
                return
            }
            DialogHelper.grantUriPermissions(AppUtils.requireApplication(), intent, uri, false)
            // Declared outside the try block so the catch can close a device whose check failed.
            var opened: UriBlockDevice? = null
            try {
                val needsWrite = DialogHelper.fileMode == "rw"
                val needsRead = DialogHelper.fileMode == "r"
                // The mode string is passed on unchanged, so the device is expected to open its
                // channels to match it.
                val bm = UriBlockDevice(
                    AppUtils.requireApplication(),
                    uri,
                    DialogHelper.fileMode
                )
                opened = bm
                val readable = bm.readChannel?.isOpen == true
                // Reading is required for both "r" and "rw", and writing only for "rw". Any other
                // mode accepts closed channels. A failed check throws and lands in the inner
                // catch, so it reaches kind 2 rather than kind 3.
                if (!readable && (needsWrite || needsRead)) {
                    throw SecurityException("File cannot be read")
                }
                val writable = bm.writeChannel?.isOpen == true
                if (!writable && needsWrite) {
                    throw SecurityException("File cannot be written")
                }
                // On success the open device goes to the callback, which then owns closing it.
                CoroutineScope(Dispatchers.Main).launch { answer(false, Outcome(ResultStatus.SUCCESS, bm)) }
            } catch (e: Throwable) {
                // Close failures are ignored so that the original error is the one reported.
                runCatching { opened?.close() }
                CrashReporter.report(e)
                CoroutineScope(Dispatchers.Main).launch { ErrorReportCoroutine(e, 2).report(this) }
            }
        } catch (e: Throwable) {
            CrashReporter.report(e)
            CoroutineScope(Dispatchers.Main).launch { ErrorReportCoroutine(e, 3).report(this) }
        } finally {
            try {
                cq.dismissDelayed()
                // After dismissing the dialog, returning is held back by 300 ms; an error here,
                // including a cancellation, is swallowed.
                delay(300.milliseconds)
            } catch (ignored: Throwable) {
            }
        }
    }

}
