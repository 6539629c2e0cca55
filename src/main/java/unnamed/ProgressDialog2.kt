/*
 * Shows a progress screen as a fragment whose content comes from the shared ProgressDialogState
 * fields rather than from arguments. onViewCreated binds the views and reads that state. The four
 * progress values decide whether the total bar, the current bar or the spinner is shown, the
 * cancel button appears only when an expiry listener is set, and the title and message follow the
 * last message and tag. show lazily creates one shared main-thread ActionDispatcher and launches a
 * ProgressUiUpdater with the new values. resetProgress clears the bars and the shared state.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torbera.commons.R
import kotlinx.coroutines.Dispatchers
import unnamed.ProgressDialogState.bannerReady
import unnamed.ProgressDialogState.expiryListener
import unnamed.ProgressDialogState.lastMessage
import unnamed.ProgressDialogState.lastTag
import unnamed.ProgressDialogState.progressCeiling
import unnamed.ProgressDialogState.progressFloor
import unnamed.ProgressDialogState.progressOffset
import unnamed.ProgressDialogState.progressScale
import unnamed.ProgressDialogState.sharedHelper

class ProgressDialog2 : Fragment() {

    /**
     * Every view reference is volatile, so a write on one thread is visible on others. Each one is
     * null before onViewCreated and again after onDestroyView, so every use goes through a null
     * check.
     */
    @Volatile var warningText: TextView? = null
    @Volatile var titleText: TextView? = null
    @Volatile var messageText: TextView? = null
    @Volatile var speedText: TextView? = null
    @Volatile var cancelButton: TextView? = null
    @Volatile var circularProgress: ProgressBar? = null
    @Volatile var totalPercentText: TextView? = null
    @Volatile var currentPercentText: TextView? = null
    @Volatile var totalProgressBar: ProgressBar? = null
    @Volatile var currentProgressBar: ProgressBar? = null
    @Volatile var totalLayout: LinearLayout? = null
    @Volatile var currentLayout: LinearLayout? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.progress_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // A colour value of 0 is fully transparent, so the screen behind the fragment shows
            // through.
            view.setBackgroundColor(0)

            warningText = view.findViewById(R.id.tv_warning)
            titleText = view.findViewById(R.id.tv_title)
            messageText = view.findViewById(R.id.tv_msg)
            speedText = view.findViewById(R.id.tv_speed)
            totalPercentText = view.findViewById(R.id.tv_total_percentage)
            currentPercentText = view.findViewById(R.id.tv_current_percentage)
            circularProgress = view.findViewById(R.id.circularProgressBar)
            totalProgressBar = view.findViewById(R.id.progressBarTotalV)
            currentProgressBar = view.findViewById(R.id.progressBarCurrentV)
            cancelButton = view.findViewById(R.id.btn_cancel)
            totalLayout = view.findViewById(R.id.layout_total_progress)
            currentLayout = view.findViewById(R.id.layout_current_progress)

            // The total row shows if either total value is set, and the current row if either
            // current value is set. The spinner shows only when all four values are null. For
            // example, if only progressScale is 30f, the current row is shown and the total row
            // and spinner are hidden.
            totalLayout?.visibility = if (progressFloor != null || progressCeiling != null) {
                View.VISIBLE
            } else {
                View.GONE
            }
            currentLayout?.visibility = if (progressScale != null || progressOffset != null) {
                View.VISIBLE
            } else {
                View.GONE
            }
            circularProgress?.visibility = if (
                progressFloor == null &&
                progressCeiling == null &&
                progressScale == null &&
                progressOffset == null
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // Speed starts hidden here, whatever speed was passed to show.
            speedText?.visibility = View.GONE

            cancelButton?.let { button ->
                if (expiryListener == null) {
                    button.visibility = View.GONE
                } else {
                    button.visibility = View.VISIBLE
                    // The cancel button is clickable only when an expiry listener exists.
                    button.setOnClickListener(ClickActionListener3(3))
                }
            }

            if (lastMessage != null) {
                titleText?.visibility = View.VISIBLE
                titleText?.text = lastMessage
            } else {
                titleText?.visibility = View.GONE
            }

            if (lastTag != null) {
                messageText?.visibility = View.VISIBLE
                messageText?.text = lastTag
            } else {
                messageText?.visibility = View.GONE
            }

            // Each progress block has its own try, so a failure in one is reported and the later
            // blocks still run.
            if (progressFloor != null) {
                try {
                    totalPercentText?.text = DialogHelper.formatPercentRatio(progressFloor, progressCeiling)
                    totalProgressBar?.progress = progressFloor?.roundFloatToInt() ?: 0
                } catch (throwable: Throwable) {
                    CrashReporter.report(throwable)
                }
            }
            if (progressScale != null) {
                try {
                    currentPercentText?.text = DialogHelper.formatPercentRatio(progressScale, progressOffset)
                    currentProgressBar?.progress = progressScale?.roundFloatToInt() ?: 0
                } catch (throwable: Throwable) {
                    CrashReporter.report(throwable)
                }
            }
            // The max is set before the progress is applied again, because ProgressBar clamps
            // progress to the current max. For example, with floor 250 and ceiling 500, the
            // earlier block's progress could be clamped by a smaller previous max, and this
            // restores 250 out of 500.
            if (progressCeiling != null) {
                try {
                    totalPercentText?.text = DialogHelper.formatPercentRatio(progressFloor, progressCeiling)
                    totalProgressBar?.max = progressCeiling?.roundFloatToInt() ?: 0
                    progressFloor?.let { totalProgressBar?.progress = it.roundFloatToInt() }
                } catch (throwable: Throwable) {
                    CrashReporter.report(throwable)
                }
            }
            if (progressOffset != null) {
                try {
                    currentPercentText?.text = DialogHelper.formatPercentRatio(progressScale, progressOffset)
                    currentProgressBar?.max = progressOffset?.roundFloatToInt() ?: 0
                    progressScale?.let { currentProgressBar?.progress = it.roundFloatToInt() }
                } catch (throwable: Throwable) {
                    CrashReporter.report(throwable)
                }
            }
        } catch (throwable: Throwable) {
            CrashReporter.report(throwable)
            throwable.printStackTrace()
        }
    }

    /**
     * Dropping every view reference keeps the fragment from holding a destroyed view hierarchy.
     * The shared ProgressDialogState is left unchanged, so a recreated view shows the same values
     * again.
     */
    override fun onDestroyView() {
        warningText = null
        titleText = null
        messageText = null
        speedText = null
        cancelButton = null
        circularProgress = null
        totalPercentText = null
        currentPercentText = null
        totalProgressBar = null
        currentProgressBar = null
        totalLayout = null
        currentLayout = null
        super.onDestroyView()
    }

    /**
     * Visibility is not recomputed here; it is only worked out again in onViewCreated. Clearing
     * sharedHelper means the next show builds a new dispatcher.
     */
    fun resetProgress() {
        totalProgressBar?.progress = 0
        totalProgressBar?.max = 100
        currentProgressBar?.progress = 0
        currentProgressBar?.max = 100

        sharedHelper = null
        progressFloor = null
        progressCeiling = null
        progressScale = null
        progressOffset = null
        lastMessage = null
        lastTag = null
        bannerReady = false
        expiryListener = null
    }

    companion object {
        @JvmStatic
        fun show(
            dialog: ProgressDialog2,
            title: String? = null,
            message: String? = null,
            totalProgress: Float? = null,
            totalMax: Float? = null,
            currentProgress: Float? = null,
            currentMax: Float? = null,
            speed: Long? = null,
            cancelListener: ((Any?) -> Unit)? = expiryListener
        ) {
            // The fast path reads without locking. The second check inside the lock makes sure
            // that callers racing here create only one ActionDispatcher.
            val helper = sharedHelper ?: synchronized(ProgressDialogState) {
                sharedHelper ?: ActionDispatcher(Dispatchers.Main).also {
                    sharedHelper = it
                }
            }
            // Each call launches a separate updater that carries every value, including nulls.
            helper.launch(
                ProgressUiUpdater(
                    dialog, totalProgress, totalMax, currentProgress, currentMax,
                    title, message, cancelListener, speed, null
                )
            )
        }
    }
}
