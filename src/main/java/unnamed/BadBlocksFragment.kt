/*
 * Lets the user run a bad-block scan on the current USB block device, then shows its progress and
 * its result. Clicking start shows a data-loss warning first. After it is accepted, runBadBlocks
 * reads the pass options on the main thread, shows the progress fragment, runs the scan on the IO
 * dispatcher through BlockDeviceCoroutine2, restores the UI, and then hands the outcome to
 * badBlocksResult. The destroyed flag is shared between threads: onDestroy and a confirmed cancel
 * set it, runBadBlocks clears it before each scan, and the scanner polls it to stop. Two LiveData
 * observers keep the start button in step with device availability and the controller's loading
 * state.
 */
package unnamed

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref
import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.MixButton
import com.torbera.commons.R
import com.torbera.usbtools.R as AppR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import java.util.concurrent.CancellationException

/**
 * Runs a bad blocks test on the selected block device.
 */
class BadBlocksFragment : BaseFragment() {

    /**
     * The five view fields are assigned in onViewCreated, so updateUi and the scan steps must not
     * run before then, or lateinit access throws.
     */
    @Volatile lateinit var mainView: ConstraintLayout
    @Volatile lateinit var progressView: FragmentContainerView
    @Volatile lateinit var rgPasses: RadioGroup
    @Volatile lateinit var chkDetectFakes: CheckBox
    @Volatile lateinit var btnStart: MixButton
    /**
     * It is read by the scanner's stop lambda on the IO thread and written on the main thread, so
     * it is volatile.
     */
    @Volatile var destroyed = false
    @Volatile var busy = false
    @JvmField
    val viewModel: ImportController = ImportController.instance ?: ImportController().also { ImportController.instance = it }
    /**
     * Both observers only refresh the start button, so either LiveData changing re-evaluates the
     * same condition.
     */
    val deviceObserver = Observer<Boolean> { updateUi() }
    val stateObserver = Observer<Boolean> { updateUi() }

    /** Runs the actual bad blocks test pass. */
    suspend fun runBadBlocks() {
        // A scan is not started while the controller is loading, so it never overlaps that work.
        if (viewModel.loading.value == true) {
            return
        }
        val blockDevice = UsbDeviceManager.getBlockDevice()
        // This repeats the button's enable check at run time, because the device can go away
        // between the click and this call.
        if (UsbDeviceManager.readingLiveData.value != true || blockDevice == null) {
            withContext(Dispatchers.Main) { updateUi() }
            return
        }
        @Suppress("UNCHECKED_CAST")
        val options = Coroutines.withContext(Dispatchers.Main, PassSelectionCoroutine(this, null, 3)) as Pair<PassMode, Boolean>
        val passes = options.first
        val detectFakes = options.second
        // The flag is cleared before the scan because a previous cancel or onDestroy may have left
        // it true, and the new scan would then stop at once.
        destroyed = false
        busy = false
        withContext(Dispatchers.Main) {
            // Disables the controls, sets loading and puts the progress fragment in progressView.
            PassSelectionCoroutine(this@BadBlocksFragment, null, 1).invokeSuspend(Unit)
            progressView.visibility = View.VISIBLE
            childFragmentManager.beginTransaction()
                .replace(progressView.id, viewModel.copyState, ProgressDialogFragment::class.java.name)
                .commitNowAllowingStateLoss()
        }
        var result: Any? = null
        var errorMessage: String? = null
        // A CancellationException is rethrown, so cancellation still reaches the caller and is not
        // reported as a crash. The finally block runs under NonCancellable because withContext in
        // an already cancelled coroutine would throw at once and skip the UI restore.
        try {
            result = withContext(Dispatchers.IO) {
                BlockDeviceCoroutine2(blockDevice, passes, detectFakes, this@BadBlocksFragment)
            }
        } catch (th: CancellationException) {
            throw th
        } catch (th2: Throwable) {
            CrashReporter.report(Exception(th2))
            // When the throwable has no message, the generic unknown-error string is used, so
            // errorMessage is non-null on every failure path.
            errorMessage = th2.message ?: DialogHelper.getString2(R.string.bad_blocks_unknown_error)
        } finally {
            // The UI is restored even when the test was cancelled.
            withContext(NonCancellable + Dispatchers.Main) {
                PassSelectionCoroutine(this@BadBlocksFragment, null, 2).invokeSuspend(Unit)
                viewModel.copyState.reset()
                childFragmentManager.findFragmentByTag(ProgressDialogFragment::class.java.name)?.let {
                    childFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
                }
                progressView.visibility = View.GONE
            }
        }
        withContext(Dispatchers.Main) {
            // The error message is passed as `bad` and the scan's return value as `err`.
            // badBlocksResult reads them in that order. This line is not reached when the scan was
            // cancelled, because the exception is rethrown above.
            badBlocksResult(this@BadBlocksFragment, Ref.ObjectRef<Any?>().apply { element = errorMessage },
                Ref.ObjectRef<Any?>().apply { element = result }, blockDevice)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(AppR.layout.fragment_bad_blocks, container, false)
    }

    override fun onDestroy() {
        try {
            // The flag is raised first so that a scan still running on IO sees it through its stop
            // lambda and ends.
            destroyed = true
            // observeForever registrations are not tied to the lifecycle, so they must be removed
            // here, or updateUi would keep running against a dead fragment.
            UsbDeviceManager.readingLiveData.removeObserver(deviceObserver)
            viewModel.loading.removeObserver(stateObserver)
        } catch (th: Throwable) {
            Log.e(BadBlocksFragment::class.java.name, "Error while destroying", th)
            CrashReporter.report(th)
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Removing before re-adding keeps exactly one registration per observer across repeated
        // resumes. updateUi then syncs the button with the current state at once.
        UsbDeviceManager.readingLiveData.removeObserver(deviceObserver)
        UsbDeviceManager.readingLiveData.observeForever(deviceObserver)
        viewModel.loading.removeObserver(stateObserver)
        viewModel.loading.observeForever(stateObserver)
        updateUi()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Failures while saving state are logged and reported instead of crashing the fragment.
        try {
            super.onSaveInstanceState(outState)
        } catch (th: Throwable) {
            Log.e(BadBlocksFragment::class.java.name, "Error saving instance state", th)
            CrashReporter.report(th)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainView = view.findViewById(AppR.id.main_view)
        progressView = view.findViewById(AppR.id.progressView)
        rgPasses = view.findViewById(AppR.id.rg_passes)
        chkDetectFakes = view.findViewById(AppR.id.chk_detect_fakes)
        btnStart = view.findViewById(AppR.id.btn_start)
        btnStart.setOnClickListener {
            // The scan overwrites the whole drive, so it starts only once the warning is accepted.
            PurchaseTokenManager.launchInScope(
                DialogHelper.getString2(R.string.bad_blocks_all_data_will_be_deleted),
                { ok: Boolean -> if (ok) runBadBlocks() }, 0
            )
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        try {
            super.onViewStateRestored(savedInstanceState)
        } catch (th: Throwable) {
            Log.e(BadBlocksFragment::class.java.name, "Error restoring instance state", th)
            CrashReporter.report(th)
        }
    }

    override suspend fun handleResult(): Boolean {
        // It returns false while loading, so a second import is not started. Otherwise it starts
        // runImport and returns true.
        if (viewModel.loading.value == true) {
            return false
        }
        viewModel.runImport()
        return true
    }

    fun updateUi() {
        // While loading, the controls keep whatever state they were given, and the button is not
        // re-enabled mid-operation.
        if (viewModel.loading.value == true) {
            return Unit
        }
        val activeDevice = UsbDeviceManager.activeDeviceRef.get()
        val blockDevice = activeDevice?.device
        // The button is enabled only when readingLiveData is true and the active device reference
        // holds a device. For example, a plugged-in but unread device leaves it disabled.
        val zEquals = UsbDeviceManager.readingLiveData.value == true && blockDevice != null
        mainView.setVisibility(View.VISIBLE)
        btnStart.setEnabled(zEquals)
    }

    fun showCancelDialog() {
        // Confirming only sets destroyed. The running scan stops at its next poll of the flag, and
        // runBadBlocks then restores the UI in its finally block.
        val stop: (Any?) -> Unit = { destroyed = true }
        DialogHelper.showAlert(
            DialogHelper.INSTANCE,
            DialogHelper.getString2(R.string.bad_blocks_shared_warning),
            DialogHelper.getString2(R.string.bad_blocks_are_you_sure_you_want_to_cancel_the_process),
            DialogHelper.getString2(R.string.bad_blocks_ok),
            DialogHelper.getString2(R.string.bad_blocks_no),
            stop, null, null, null, null, 0
        )
    }

    /** One progress step of the scan, shown on the main thread (MultiStepCoroutine kind 1). */
    suspend fun onScanProgress(info: ProgressInfo2) {
        // The scanner calls this from the IO dispatcher, so the dialog update is switched to the
        // main thread.
        withContext(Dispatchers.Main) { showScanProgress(info) }
    }

    fun showScanProgress(info: ProgressInfo2) {
        val progressDialog = viewModel.copyState
        // Phase ordinal 0 is a write pass and 1 a read pass.
        val passMessage = when (info.phase) {
            AccessMode.WRITE -> R.string.bad_blocks_progress_write_pass
            AccessMode.READ -> R.string.bad_blocks_progress_read_pass
        }
        // passIndex is zero-based, so the first of three passes is shown as 1 of 3.
        val title = DialogHelper.getFormattedString(passMessage, info.passIndex + 1, info.nbPasses)
        // The pattern is shown as uppercase hex with the US locale, so 170 becomes "0xAA" on any
        // device language.
        val hex = "0x" + Integer.toString(info.pattern, 16).uppercase(Locale.US)
        val message = DialogHelper.getFormattedString(R.string.bad_blocks_progress_error_counts, hex, info.readErrors, info.writeErrors, info.corruptionErrors)
        // The percent is given against a maximum of 100.
        progressDialog.updateProgress(title, message, info.overallPercent, 100f, null, null, null, null, BadBlocksErrorAction(this, null, 2))
    }

    fun setControlsEnabled(enabled: Boolean) {
        val rgPasses = rgPasses
        // Each radio button is disabled on its own, because disabling a RadioGroup does not
        // disable its children.
        for (i in 0 until rgPasses.getChildCount()) {
            rgPasses.getChildAt(i).setEnabled(enabled)
        }
        chkDetectFakes.setEnabled(enabled)
    }
}

/**
 * Runs on the caller's dispatcher and forwards scan progress to the fragment; the scan stops once
 * the fragment is destroyed or its cancel is confirmed.
 */
suspend fun BlockDeviceCoroutine2(device: BlockDevice, passMode: PassMode, flag: Boolean, fragment: BadBlocksFragment) = BadBlocksScanner.runBadBlockScan(device, passMode, flag, { x -> fragment.onScanProgress(x) }, { fragment.destroyed })

/**
 * Outcomes are checked in order: a destroyed fragment whose report is not canceled shows only the device-removed alert, then a
 * non-null bad.element shows an error, and only then is err.element read as a BlockReport.
 */
public suspend fun `badBlocksResult`(`fragment`: BadBlocksFragment, `bad`: Ref.ObjectRef<Any?>, `err`: Ref.ObjectRef<Any?>, `device`: BlockDevice) {
    // The safe cast makes a null or non-report result count as not canceled. So a destroyed
    // fragment shows the device-removed alert unless the scanner returned a canceled report.
    if (`fragment`.`destroyed` && (`err`.element as? BlockReport)?.`canceled` != true) {
        DialogHelper.`showAlert`(DialogHelper.`INSTANCE`, DialogHelper.`getString2`(R.string.bad_blocks_error), DialogHelper.`getString2`(R.string.bad_blocks_device_removed), DialogHelper.`getString2`(R.string.bad_blocks_ok), null, null, null, null, null, null, 8184)
        return
    }
    if (`bad`.element != null) {
        DialogHelper.`showAlert`(DialogHelper.`INSTANCE`, DialogHelper.`getString2`(R.string.bad_blocks_error), StringBuilder().apply {
            append(DialogHelper.`getString2`(R.string.bad_blocks_an_error_happened))
            append("\n")
            append(`bad`.element)
        }.toString(), DialogHelper.`getString2`(R.string.bad_blocks_ok), null, null, null, null, null, null, 8184)
        return
    }
    if (`err`.element != null) {
        // A canceled report produces no dialog at all.
        if (!(`err`.element as BlockReport).`canceled`) {
            val `report` = `err`.element as BlockReport
            // The scan works in blocks of 512 KiB
            val `totalBlocks` = `device`.`getSize`() / 524288L
            val `badCount` = `report`.`badBlockCount`
            val `badIndices` = `report`.`badBlockIndices`
            // Success is shown only when no bad blocks were found and the scan ran to the end. An
            // aborted scan with zero bad blocks still gets the summary and the aborted note.
            if (`badCount` == 0 && !`report`.`aborted`) {
                DialogHelper.`showAlert`(DialogHelper.`INSTANCE`, DialogHelper.`getString2`(R.string.bad_blocks_success), DialogHelper.`getString2`(R.string.bad_blocks_no_bad_blocks_found), DialogHelper.`getString2`(R.string.bad_blocks_ok), null, { }, null, null, null, null, 8168)
            } else {
                val `summary` = DialogHelper.`getFormattedString`(R.string.bad_blocks_result_summary_v2, `badCount`, `totalBlocks`, `report`.`readErrors`, `report`.`writeErrors`, `report`.`corruptionErrors`)
                val `details` = StringBuilder().apply {
                    append(`summary`)
                    if (`report`.`aborted`) {
                        append("\n\n")
                        append(DialogHelper.`getFormattedString`(R.string.bad_blocks_scan_aborted, `report`.`badBlockCount`))
                    }
                    if (`badIndices`.isNotEmpty()) {
                        append("\n\n")
                        append(DialogHelper.`getString2`(R.string.bad_blocks_first_locations))
                        // At most 20 locations are listed, and "..." marks more. Each one is a
                        // byte offset: for example, index 3 gives 3 × 524288 = 1572864 bytes.
                        `badIndices`.take(20).forEach { `blockIndex` ->
                            val `offsetBytes` = (`blockIndex` as Long) * 524288L
                            append("\n  ")
                            append(DialogHelper.`formatFileSize`(`offsetBytes`))
                        }
                        if (`badIndices`.size > 20) {
                            append("\n  ...")
                        }
                    }
                }.toString()
                DialogHelper.`showAlert`(DialogHelper.`INSTANCE`, DialogHelper.`getString2`(R.string.bad_blocks_found), `details`, DialogHelper.`getString2`(R.string.bad_blocks_ok), null, { }, null, null, null, null, 8168)
            }
        }
    }
}
