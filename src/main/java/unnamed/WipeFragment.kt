package unnamed

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Observer
import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.MyMainActivity
import com.torbera.usbtools.R
import java.text.DateFormat
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Secure erasure of the attached drive: one zero-fill pass, then a read-back verification (none,
 * sampled or full), a record of what was done with its digest, and the result card that opens the
 * report sheet.
 */
class WipeFragment : BaseFragment() {

    @Volatile @JvmField var mainView: View? = null
    @Volatile @JvmField var progressView: FragmentContainerView? = null
    @Volatile @JvmField var wipeButton: View? = null
    @Volatile @JvmField var wipeDangerText: View? = null
    private lateinit var verificationGroup: RadioGroup
    private lateinit var verificationSummary: TextView
    private lateinit var resultCard: View
    private lateinit var resultTitle: TextView
    private lateinit var resultSummary: TextView
    private lateinit var resultVerified: TextView
    private lateinit var resultTimes: TextView
    private lateinit var resultClassification: TextView
    private lateinit var resultNote: TextView

    /** The job state shared by the screens; its copy state is the wipe's progress fragment. */
    @JvmField
    val wipeState: ImportController = ImportController.instance ?: ImportController().also { ImportController.instance = it }

    /** A reading drive enables the wipe button. */
    private val deviceObserver = Observer<Boolean> { FragmentToggleFunction(this, 0).invoke(it == true) }

    /** Loading swaps the options for the progress fragment and back. */
    private val loadingObserver = Observer<Boolean> { FragmentToggleFunction(this, 1).invoke(it == true) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_wipe, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainView = view.findViewById(R.id.mainView)
        progressView = view.findViewById(R.id.progressView)
        wipeButton = view.findViewById(R.id.btn_wipe)
        wipeDangerText = view.findViewById(R.id.tv_wipe_danger)
        verificationGroup = view.findViewById(R.id.group_wipe_verification)
        verificationSummary = view.findViewById(R.id.tv_wipe_verification_summary)
        resultCard = view.findViewById(R.id.card_wipe_result)
        resultTitle = view.findViewById(R.id.tv_wipe_result_title)
        resultSummary = view.findViewById(R.id.tv_wipe_result_summary)
        resultVerified = view.findViewById(R.id.tv_wipe_result_verified)
        resultTimes = view.findViewById(R.id.tv_wipe_result_times)
        resultClassification = view.findViewById(R.id.tv_wipe_result_classification)
        resultNote = view.findViewById(R.id.tv_wipe_result_note)

        // The verification choices fold under their header.
        val expandIcon: ImageView = view.findViewById(R.id.icon_wipe_verification_expand)
        view.findViewById<View>(R.id.header_wipe_verification).setOnClickListener {
            val expanding = verificationGroup.visibility != View.VISIBLE
            verificationGroup.visibility = if (expanding) View.VISIBLE else View.GONE
            expandIcon.rotation = if (expanding) 180f else 0f
        }
        updateVerificationMode()
        verificationGroup.setOnCheckedChangeListener(ErasureModeListener(this))

        view.findViewById<View>(R.id.btn_wipe).setOnClickListener {
            // The wipe destroys every byte on the drive, so it starts only once the warning is
            // accepted.
            PurchaseTokenManager.launchInScope(DialogHelper.getString2(R.string.wipe_all_data_will_be_deleted), { ok: Boolean -> if (ok) runVerification() }, 0)
        }
        view.findViewById<View>(R.id.btn_wipe_view_document).setOnClickListener(ClickActionListener3(6))
    }

    override fun onResume() {
        super.onResume()
        // Removed first, so repeated resumes register each observer once.
        UsbDeviceManager.readingLiveData.removeObserver(deviceObserver)
        UsbDeviceManager.readingLiveData.observeForever(deviceObserver)
        wipeState.loading.removeObserver(loadingObserver)
        wipeState.loading.observeForever(loadingObserver)
        refreshResultCard()
    }

    override fun onDestroy() {
        try {
            UsbDeviceManager.readingLiveData.removeObserver(deviceObserver)
            wipeState.loading.removeObserver(loadingObserver)
        } catch (th: Throwable) {
            Log.e(WipeFragment::class.java.name, "Error while destroying", th)
            CrashReporter.report(th)
        }
        super.onDestroy()
    }

    /** The screen may be left only while no wipe runs. */
    override suspend fun handleResult(): Boolean {
        if (wipeState.loading.value == true) return false
        wipeState.runImport()
        return true
    }

    /** The stored verification choice; sampled until one is chosen. */
    fun selectedMode(): SamplingMode =
        runCatching { SamplingMode.valueOf(DialogHelper.prefs.getString("erasure_verification_mode", null)!!) }
            .getOrDefault(SamplingMode.SAMPLED)

    /** Shows the chosen verification under the header. */
    fun updateVerificationSummary() {
        verificationSummary.text = DialogHelper.getString2(
            when (selectedMode()) {
                SamplingMode.NONE -> R.string.erasure_report_verification_none
                SamplingMode.SAMPLED -> R.string.erasure_report_verification_sampled
                SamplingMode.FULL -> R.string.erasure_report_verification_full
            }
        )
    }

    /** Checks the radio button of the stored choice and refreshes the summary. */
    fun updateVerificationMode() {
        val id = when (selectedMode()) {
            SamplingMode.NONE -> R.id.radio_wipe_verify_none
            SamplingMode.SAMPLED -> R.id.radio_wipe_verify_sampled
            SamplingMode.FULL -> R.id.radio_wipe_verify_full
        }
        if (verificationGroup.checkedRadioButtonId != id) verificationGroup.check(id)
        updateVerificationSummary()
    }

    /** Shows the last erasure's outcome, or hides the card when there is none. */
    fun refreshResultCard() {
        val record = CacheRegistry.cachedSignature?.source
        if (view == null) return
        if (record == null) {
            resultCard.visibility = View.GONE
            return
        }
        val job = record.job
        val verification = record.verification
        resultCard.visibility = View.VISIBLE
        resultTitle.text = DialogHelper.getString2(
            when (job.status) {
                JobStatus.COMPLETED -> R.string.erasure_report_status_completed
                JobStatus.ABORTED -> R.string.erasure_report_status_aborted
                JobStatus.FAILED -> R.string.erasure_report_status_failed
            }
        )
        resultSummary.text = DialogHelper.getFormattedString(
            R.string.erasure_report_value_written_of_target,
            DialogHelper.formatSizeWithBytes(job.bytesWritten), DialogHelper.formatFileSize(job.bytesTargeted)
        )
        resultVerified.text = DialogHelper.getString2(R.string.erasure_report_label_verification_mode) + ": " +
            DialogHelper.getString2(
                when (verification.outcome) {
                    TestOutcome.PASSED -> R.string.erasure_report_outcome_passed
                    TestOutcome.FAILED -> R.string.erasure_report_outcome_failed
                    TestOutcome.INCOMPLETE -> R.string.erasure_report_outcome_incomplete
                    else -> R.string.erasure_report_outcome_not_performed
                }
            )
        val format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
        resultTimes.text = DialogHelper.getString2(R.string.erasure_report_label_started) + ": " + format.format(Date(job.startedMillis)) +
            "\n" + DialogHelper.getString2(R.string.erasure_report_label_finished) + ": " + format.format(Date(job.finishedMillis))
        resultClassification.text = DialogHelper.getString2(R.string.erasure_report_label_classification) + ": " +
            DialogHelper.getString2(R.string.erasure_report_value_classification_clear)
        resultNote.text = when {
            verification.outcome == TestOutcome.FAILED ->
                DialogHelper.getFormattedString(R.string.erasure_report_verification_failed_note, verification.firstNonZeroOffset)
            verification.mode == SamplingMode.NONE || verification.outcome == TestOutcome.NOT_PERFORMED ->
                DialogHelper.getString2(R.string.erasure_report_verification_none_note)
            verification.outcome == TestOutcome.INCOMPLETE ->
                DialogHelper.getFormattedString(R.string.erasure_report_verification_incomplete_note, verification.readErrors)
            verification.mode == SamplingMode.FULL -> DialogHelper.getString2(R.string.erasure_report_verification_full_note)
            else -> DialogHelper.getFormattedString(R.string.erasure_report_verification_sampled_note, verification.samplesRead)
        }
    }

    /**
     * The wipe, started once its warning is accepted (UpdateBannerContinuation mode 3): the
     * zero-fill pass, the verification, then the record of both and the result.
     */
    suspend fun runVerification() {
        if (wipeState.loading.value == true) return
        val holder = UsbDeviceManager.activeDeviceRef.get()
        val device = holder?.device
        val activity = MyMainActivity.instance
        if (UsbDeviceManager.readingLiveData.value != true || device == null || activity == null) {
            withContext(Dispatchers.Main) { FragmentToggleFunction(this@WipeFragment, 0).invoke(false) }
            return
        }
        val mode = withContext(Dispatchers.Main) { selectedMode() }
        val size = UsbDeviceManager.getDeviceSize()
        val session = DeviceReportSession(holder, size, NonNullConsumer2())
        val dialog = wipeState.copyState
        val cancelled = Ref.BooleanRef()
        withContext(Dispatchers.Main) { wipeState.loading.value = true }
        try {
            val outcome = StartupCheckCoroutine(
                session, CancelWarningCoroutine(cancelled, 28), dialog,
                LongCounter(), LongCounter(), LongCounter(), cancelled, LongCounter(), this, activity
            ).run()
            session.sizeOverride = System.currentTimeMillis()
            // Only a finished pass is read back; a stopped or failed one is not verified.
            val verification = if (outcome.status == ResultStatus.SUCCESS) {
                runVerification(mode, size, device, dialog, cancelled)
            } else {
                VerificationInfo(mode, 2)
            }
            val status = when (outcome.status) {
                ResultStatus.SUCCESS -> JobStatus.COMPLETED
                ResultStatus.CANCELED -> JobStatus.ABORTED
                else -> JobStatus.FAILED
            }
            val record = DeviceReportSession.buildEntryWithSavedOperator(session, status, outcome.errorMessage, verification)
            CacheRegistry.cachedSignature = CacheRegistry(record, runCatching { ErasureCertificateGenerator.integrityOf(record) }.getOrNull())
            withContext(NonCancellable + Dispatchers.Main) {
                wipeState.loading.value = false
                reportWipeResult(verification, outcome)
            }
        } finally {
            withContext(NonCancellable + Dispatchers.Main) { wipeState.loading.value = false }
        }
    }

    /**
     * Reads the erased [device] back in [mode] with progress in [dialog]; the wipe's cancel also
     * stops this.
     */
    suspend fun runVerification(
        mode: SamplingMode,
        size: Long,
        device: BlockDevice,
        dialog: ProgressDialogFragment,
        cancelled: Ref.BooleanRef,
    ): VerificationInfo {
        val title = DialogHelper.getString2(R.string.erasure_report_label_verification_mode)
        val onCancel = CancelWarningCoroutine(cancelled, 28)
        return withContext(Dispatchers.IO) {
            sampleDevice(mode, size, device, System.nanoTime(), { done, total ->
                val percent = if (total <= 0L) 100f else done * 100f / total
                updateProgressDialog(dialog, title, formatTransferStatus(done, total, 0L), percent, 100f, null, onCancel)
            }, { cancelled.element || UsbDeviceManager.readingLiveData.value != true })
        }
    }

    /** The result card and the dialog that tells how the wipe ended. */
    private fun reportWipeResult(result: VerificationInfo, outcome: Outcome) {
        refreshResultCard()
        if (outcome.status == ResultStatus.SUCCESS && result.outcome != TestOutcome.FAILED) {
            DialogHelper.showSuccessDialog(null, 2)
        } else if (result.outcome == TestOutcome.FAILED) {
            DialogHelper.showAlert(
                DialogHelper.INSTANCE, DialogHelper.getString2(R.string.wipe_error),
                DialogHelper.getString2(R.string.wipe_verification_failed_message),
                DialogHelper.getString2(R.string.wipe_ok), null, null, null, null, null, null, 8184
            )
        } else if (outcome.status == ResultStatus.FAILED && !outcome.errorMessage.isNullOrEmpty()) {
            DialogHelper.showAlert(
                DialogHelper.INSTANCE, DialogHelper.getString2(R.string.wipe_error),
                DialogHelper.getString2(R.string.wipe_an_error_happened) + "\n" + outcome.errorMessage,
                DialogHelper.getString2(R.string.wipe_ok), null, null, null, null, null, null, 8184
            )
        }
        // The report sheet opens by itself when the user asked for that in the sheet.
        if (runCatching { DialogHelper.prefs.getBoolean("erasure_report_auto_open", false) }.getOrDefault(false)) {
            ClickActionListener3(6).onClick(resultCard)
        }
    }

    companion object {
        /** One update of the wipe's progress dialog. */
        @JvmStatic
        fun updateProgressDialog(
            fragment: Fragment,
            title: String?,
            message: String?,
            progress: Float? = null,
            max: Float? = null,
            speed: Long? = null,
            onCancel: (suspend () -> Unit)?,
        ) {
            (fragment as? ProgressDialogFragment)?.updateProgress(title, message, progress, max, null, null, speed, null, onCancel)
        }

        /** "1.5 GB / 8 GB": the bytes done against the total. */
        @JvmStatic
        fun formatTransferStatus(written: Long, size: Long, speed: Long): String =
            DialogHelper.formatFileSize(written) + " / " + DialogHelper.formatFileSize(size)
    }
}
