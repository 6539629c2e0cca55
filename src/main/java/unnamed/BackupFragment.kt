/*
 * Backs up the attached device to an image file in a folder the user picks, and restores the
 * device from an image file the user picks. Each button opens a system picker and hands the chosen
 * folder or opened file to createBackup or restoreBackup, which run in the AppUtils.getAppScope()
 * scope. Both swap the main layout for the progress view, call performAction, then close the
 * device and swap the layouts back. performAction runs the copy through runWithRetry, which
 * suspends in askRetry until the user answers a retry dialog. Both buttons follow two LiveData
 * values, drive reading and import loading, through observers registered in onResume and removed
 * in onDestroy.
 */
package unnamed

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Observer
import com.torbera.commons.MixButton
import com.torbera.commons.MyApplication
import com.torbera.commons.MyMainActivity
import com.torbera.commons.R as CommonsR
import com.torbera.usbtools.R
import kotlin.jvm.internal.Ref
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BackupFragment : BaseFragment() {

    /**
     * Bound in onViewCreated; createBackup and restoreBackup toggle these layouts from coroutines
     * in the app scope, so reaching them before the view exists throws, because the lateinit
     * fields are still unset.
     */
    @Volatile
    private lateinit var mainView: ConstraintLayout

    @Volatile
    private lateinit var progressView: FragmentContainerView

    @Volatile
    private lateinit var btnBackup: MixButton

    @Volatile
    private lateinit var btnRestore: MixButton

    /**
     * One ImportController is shared by every instance of this fragment: the first construction
     * creates it and stores it in ImportController.instance, and later ones reuse it, so loading
     * and copyState outlive a recreated fragment.
     */
    private val viewModel = ImportController.instance
        ?: ImportController().also { ImportController.instance = it }

    /**
     * Both observers drive the same buttons from both values, so the order they fire in does not
     * matter. The buttons must already be bound, which onViewCreated does before onResume registers this.
     */
    private val backupObserver = Observer<Boolean> { isReading ->
        val enabled = isReading && viewModel.loading.value != true
        // Example: reading true while loading is null enables both buttons; reading true with
        // loading true disables them.
        btnBackup.isEnabled = enabled
        btnRestore.isEnabled = enabled
    }

    private val stateObserver = Observer<Boolean> { isLoading ->
        val enabled = !isLoading && UsbDeviceManager.readingLiveData.value != false
        btnBackup.isEnabled = enabled
        btnRestore.isEnabled = enabled
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_backup, container, false)
    }

    override fun onDestroy() {
        // Registrations made with observeForever are never removed by the lifecycle, so without
        // these calls the LiveData objects would keep updating this fragment's buttons after it is
        // destroyed.
        UsbDeviceManager.readingLiveData.removeObserver(backupObserver)
        viewModel.loading.removeObserver(stateObserver)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Remove previous observers before registering them again
        UsbDeviceManager.readingLiveData.removeObserver(backupObserver)
        // observeForever keeps the observer active while the fragment is paused or stopped; if a
        // value is already set, the observer receives it on registration, so the buttons are
        // refreshed on every resume.
        UsbDeviceManager.readingLiveData.observeForever(backupObserver)

        viewModel.loading.removeObserver(stateObserver)
        viewModel.loading.observeForever(stateObserver)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        try {
            // A failure while saving state is logged and reported rather than crashing the app, so
            // the saved bundle may be incomplete.
            super.onSaveInstanceState(outState)
        } catch (e: Throwable) {
            Log.e(BackupFragment::class.java.name, "Error saving instance state", e)
            CrashReporter.report(e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        mainView = view.findViewById(R.id.mainView)
        progressView = view.findViewById(R.id.progressView)
        btnBackup = view.findViewById(R.id.btn_backup)
        btnRestore = view.findViewById(R.id.btn_restore)
        val title: TextView = view.findViewById(R.id.tv_title)

        btnBackup.setOnClickListener {
            // Taps are ignored while the import is loading.
            if (viewModel.loading.value == true) return@setOnClickListener

            // The folder picker answers with the chosen directory, and the backup runs in the
            // scope from AppUtils.getAppScope() rather than in one tied to this fragment.
            launchForFragment<DocumentFile>(fragment = this) {
                AppUtils.getAppScope().launch {
                    createBackup(it)
                }
            }
        }
        btnRestore.setOnClickListener {

            // Same loading guard as the backup button.
            if (viewModel.loading.value == true) return@setOnClickListener

            // The picker opens the chosen file read-only and hands on the opened device.
            launchForFragment<UriBlockDevice>(fragment = this, directory = false) { block ->
                AppUtils.getAppScope().launch {
                    restoreBackup(block)
                }
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        try {
            // As in onSaveInstanceState, a restore failure is logged and reported instead of
            // thrown.
            super.onViewStateRestored(savedInstanceState)
        } catch (e: Throwable) {
            Log.e(BackupFragment::class.java.name, "Error restoring instance state", e)
            CrashReporter.report(e)
        }
    }

    // Starts the import only when nothing is loading yet
    override suspend fun handleResult(): Boolean {
        // Only an explicit false starts the import; true or a still-null value returns false and
        // starts nothing.
        if (viewModel.loading.value == false) {
            viewModel.runImport()
            return true
        }
        return false
    }

    suspend fun restoreBackup(bh: UriBlockDevice) {
        try {
            // Only an explicit false stops the restore here; a null reading value goes on to the
            // copy.
            if (UsbDeviceManager.readingLiveData.value == false) {

                DialogHelper.showAlert(
                DialogHelper.INSTANCE, DialogHelper.getString2(CommonsR.string.backup_error),
                DialogHelper.getString2(CommonsR.string.backup_device_removed),
                DialogHelper.getString2(CommonsR.string.backup_ok), null, null, null, null, null, null, 8184
            )
                // The picker opened this file, so it is closed on this early exit as well.
                bh.close()
                return
            }

            // View changes have to run on the main thread, and this coroutine may be running
            // elsewhere.
            withContext(Dispatchers.Main) {
                mainView.visibility = View.GONE
                progressView.visibility = View.VISIBLE
            }

            try {

                // Errors from the copy are swallowed so that the device is still closed and the
                // main layout shown again below; performAction has already shown any result
                // dialog.
                performAction("restore", bh, viewModel.copyState)

            } catch (e: Throwable) {
                e.printStackTrace()
                e.message
            }

            bh.close()

            withContext(Dispatchers.Main) {
                progressView.visibility = View.GONE
                mainView.visibility = View.VISIBLE
            }

        } catch (e: Throwable) {
            // Reached when a step outside the copy fails, such as a view switch; the error is
            // reported and a generic alert is shown.
            e.printStackTrace()
            CrashReporter.report(e)

            DialogHelper.showAlert(
                DialogHelper.INSTANCE, DialogHelper.getString2(CommonsR.string.backup_error),
                DialogHelper.getString2(CommonsR.string.backup_an_error_happened),
                DialogHelper.getString2(CommonsR.string.backup_ok), null, null, null, null, null, null, 8184
            )
        }
    }


    suspend fun performAction(
        action: String,
        bm: UriBlockDevice,
        dq: ProgressDialogFragment?
    ): Outcome {
        // Without a live main activity, nothing is copied and no dialog is shown.
        val activity = MyMainActivity.instance ?:
            return Outcome(ResultStatus.FAILED)

        // Reuses the progress dialog kept in the view model's copyState when one exists.
        val dialog = dq ?: ProgressDialogFragment()

        // The counters and the cancel flag are created once, outside the retried lambda, so every
        // attempt shares them.
        val currentBytesRef = LongCounter()
        val writeCountRef = LongCounter()
        val returnCountRef = LongCounter()
        val cancelled = Ref.BooleanRef()

        val operationResult = runWithRetry({
            // Any action other than "restore" runs a backup.
            when (action) {
                "restore" -> restore(
                    bh = bm,
                    dialog = dialog,
                    activity = activity,
                    currentBytesRef = currentBytesRef,
                    writeLongCount = writeCountRef,
                    returnLongCount = returnCountRef,
                    cancelled = cancelled,
                )

                else -> backup(
                    bh = bm,
                    dialog = dialog,
                    activity = activity,
                    currentBytesRef = currentBytesRef,
                    writeLongCount = writeCountRef,
                    returnLongCount = returnCountRef,
                    cancelled = cancelled,
                )
            }
        }, true, {
            // Before each new attempt the shared byte position is set back to zero.
            currentBytesRef.value = 0
        })

        withContext(Dispatchers.Main) {
            // The result appears on the main thread in the same dialog that showed progress; when
            // runWithRetry rethrows, this step is skipped and the caller receives the exception.
            DialogHelper.showResult(dialog, operationResult)
        }

        return operationResult
    }

    /** Copies the drive into [bh] with progress in [dialog]; a retry resumes at [currentBytesRef]. */
    private suspend fun backup(
        bh: UriBlockDevice,
        dialog: ProgressDialogFragment,
        activity: MyMainActivity,
        currentBytesRef: LongCounter,
        writeLongCount: LongCounter,
        returnLongCount: LongCounter,
        cancelled: Ref.BooleanRef,
    ): Outcome = FragmentTaskCoroutine("backup", bh, dialog, writeLongCount, returnLongCount, currentBytesRef, cancelled, activity)

    /** Writes [bh] onto the drive, the same copy in the other direction. */
    private suspend fun restore(
        bh: UriBlockDevice,
        dialog: ProgressDialogFragment,
        activity: MyMainActivity,
        currentBytesRef: LongCounter,
        writeLongCount: LongCounter,
        returnLongCount: LongCounter,
        cancelled: Ref.BooleanRef,
    ): Outcome = FragmentTaskCoroutine("restore", bh, dialog, writeLongCount, returnLongCount, currentBytesRef, cancelled, activity)

    suspend fun createBackup(file: DocumentFile) {

        // Example: at a clock value of 12345 milliseconds the name is ultimate_backup_12345.bk.
        val outPath = "ultimate_backup_" + System.currentTimeMillis() + ".bk"
        // The return value of createFile is not used; the file is looked up again by name, and a
        // null lookup ends with an error alert.
        file.createFile("bk", outPath)
        val outFile = file.findFile(outPath)
        if (outFile == null) {
            DialogHelper.showAlert(
                DialogHelper.INSTANCE, DialogHelper.getString2(CommonsR.string.backup_error),
                DialogHelper.getString2(CommonsR.string.backup_error_open_out_directory),
                DialogHelper.getString2(CommonsR.string.backup_ok), null, null, null, null, null, null, 8184
            )
            return
        }

        val bh: UriBlockDevice = try {
            // Opens the new file for reading and writing; on failure the same alert is shown and
            // the elvis operator returns early.
            UriBlockDevice(AppUtils.requireApplication(), outFile.uri, "rw")
        } catch (e: Throwable) {
            DialogHelper.showAlert(
                DialogHelper.INSTANCE, DialogHelper.getString2(CommonsR.string.backup_error),
                DialogHelper.getString2(CommonsR.string.backup_error_open_out_directory),
                DialogHelper.getString2(CommonsR.string.backup_ok), null, null, null, null, null, null, 8184
            )
            null
        } ?: return


        withContext(Dispatchers.Main) {
            mainView.visibility = View.GONE
            progressView.visibility = View.VISIBLE
        }

        val operationResult = try {
            // When the user declines to retry a thrown error, runWithRetry rethrows it, and here
            // it becomes a FAILED outcome that keeps its message.
            performAction("backup", bh, viewModel.copyState)

        } catch (e: Throwable) {
            e.printStackTrace()

            Outcome(ResultStatus.FAILED, null, e.message ?: "Unknown error")
        }

        // The device is closed and the layouts restored whatever the outcome.
        bh.close()
        withContext(Dispatchers.Main) {
            progressView.visibility = View.GONE
            mainView.visibility = View.VISIBLE
        }

        // the operation was cancelled, delete the file
        if (operationResult.status == ResultStatus.CANCELED) {
            // Only a cancelled run deletes the partial file; a FAILED backup stays in the folder.
            outFile.delete()
        }


    }

    companion object {
        /**
         * Repeats action until it returns a status whose ordinal is not 1 or the user declines a
         * retry. After such a status, or a thrown error, a dialog offers a retry, with a
         * device-removed message when checkDevice is set and readingLiveData is not exactly true.
         * Declining returns the outcome or rethrows the error, unless the device was found
         * removed, which gives CANCELED instead; onRetry runs before every new attempt.
         */
        suspend fun runWithRetry(
            action: suspend () -> Outcome,
            checkDevice: Boolean,
            onRetry: (suspend () -> Unit)?
        ): Outcome {
            while (true) {
                val failure = try {
                    val outcome = action()
                    // Solo el estado de fallo ofrece reintentar
                    if (outcome.status.ordinal != 1) return outcome
                    val deviceRemoved = checkDevice && UsbDeviceManager.readingLiveData.value != true
                    val message = if (deviceRemoved) {
                        DialogHelper.getString2(CommonsR.string.common_device_removed)
                    } else {
                        DialogHelper.getString2(CommonsR.string.common_an_error_happened) + "\n" + (outcome.errorMessage ?: "")
                    }
                    if (askRetry(message)) {
                        onRetry?.invoke()
                        continue
                    }
                    if (!deviceRemoved) return outcome
                    return Outcome(ResultStatus.CANCELED, null, outcome.errorMessage, false)
                } catch (e: AbortException) {
                    return Outcome(ResultStatus.CANCELED, null, null, false)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    // Any other throwable is kept as the failure and handled by the dialog below.
                    e
                }
                val deviceRemoved = checkDevice && UsbDeviceManager.readingLiveData.value != true
                val message = if (deviceRemoved) {
                    DialogHelper.getString2(CommonsR.string.common_device_removed)
                } else {
                    // When the exception has no message, its simple class name is shown instead.
                    DialogHelper.getString2(CommonsR.string.common_an_error_happened) + "\n" + (failure.message ?: failure.javaClass.simpleName)
                }
                if (!askRetry(message)) {
                    if (!deviceRemoved) throw failure
                    return Outcome(ResultStatus.CANCELED, null, null, false)
                }
                onRetry?.invoke()
            }
        }

        /**
         * Suspends until a dialog callback fires: retry gives true, while cancel and the third
         * callback both give false.
         */
        suspend fun askRetry(message: String): Boolean = suspendCancellableCoroutine { continuation ->
            val resumed = AtomicBoolean(false)
            DialogHelper.showAlert(
                DialogHelper.getString2(CommonsR.string.common_error),
                message,
                DialogHelper.getString2(CommonsR.string.common_retry),
                DialogHelper.getString2(CommonsR.string.common_cancel),
                { resumeOnce(continuation, resumed, true) },
                { resumeOnce(continuation, resumed, false) },
                { resumeOnce(continuation, resumed, false) }
            )
        }

        fun resumeOnce(continuation: CancellableContinuation<Boolean>, resumed: AtomicBoolean, value: Boolean) {
            // The flag lets only the first callback resume, and the isActive check skips a
            // continuation that was already cancelled, because resuming one twice throws.
            if (resumed.compareAndSet(false, true) && continuation.isActive) {
                continuation.resumeWith(Result.success(value))
            }
        }


        /**
         * Opens the system folder picker (or, with [directory] false, the file picker) through
         * DialogHelper. [func] runs with the picker's answer (the folder's DocumentFile, or the
         * file opened as a UriBlockDevice) only when one was chosen and the fragment is still added.
         */
        @JvmStatic
        fun <T> launchForFragment(fragment: Fragment, directory: Boolean = true, func: (result: T) -> Unit) {
            // Outcomes that are not SUCCESS, or that carry no payload, are ignored.
            val onPicked: suspend (Outcome) -> Unit = { outcome ->
                @Suppress("UNCHECKED_CAST")
                val picked = outcome.payload as T?
                if (outcome.status == ResultStatus.SUCCESS && picked != null) {
                    // If the fragment is no longer added, an opened file is closed rather than
                    // left open, and a folder result is dropped.
                    if (fragment.isAdded) func(picked) else (picked as? UriBlockDevice)?.close()
                }
            }
            @Suppress("UNCHECKED_CAST")
            val callback = onPicked as (Any?, Any?) -> Any?
            if (directory) DialogHelper.INSTANCE.pickDirectory("rw", callback) else DialogHelper.INSTANCE.pickFile("r", callback)
        }
    }

}
