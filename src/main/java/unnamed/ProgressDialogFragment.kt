package unnamed

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.torbera.commons.R
import kotlin.math.roundToInt
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.yield

/**
 * Progress dialog fragment showing either an indeterminate spinner or
 * total/current progress bars, with an optional cancel button.
 *
 * Updating progress (applied on the main thread):
 * ```
 * dialog.updateProgress(title = "Shredding file", totalProgress = 30f, totalMax = 100f,
 *                        currentProgress = 2f, currentMax = 4f, onCancel = {})
 *
 * // Or update with simple message
 * dialog.updateProgress(message = "Processing... 45%")
 * ```
 */
class ProgressDialogFragment : StackableDialogFragment() {

    companion object {

        /**
         * Progress value used by reset(), which pairs it with a bar max of 100.
         */
        const val DEFAULT_VALUE = 0
    }

    // Dialog operations are queued and run on the main dispatcher
    val scope = ActionDispatcher(Dispatchers.Main)

    private var warningText: TextView? = null
    private var titleText: TextView? = null
    private var messageText: TextView? = null
    private var speedText: TextView? = null
    private var cancelButton: TextView? = null
    private var circularProgress: ProgressBar? = null
    private var totalPercentageText: TextView? = null
    private var currentPercentageText: TextView? = null
    private var totalProgressBar: ProgressBar? = null
    private var currentProgressBar: ProgressBar? = null
    private var totalProgressLayout: LinearLayout? = null
    private var currentProgressLayout: LinearLayout? = null

    // Progress values (nullable - null means "not provided")
    private var totalProgress: Float? = null
    private var totalMax: Float? = null
    private var currentProgress: Float? = null
    private var currentMax: Float? = null

    // Dialog properties
    private var title: String? = null
    private var message: String? = null
    private var cancelListener: (suspend () -> Unit)? = null

    /** The cancel button's action, as PollCoroutine (kind 3) runs it. */
    internal suspend fun invokeCancel() {
        cancelListener?.invoke()
    }

    /** Set once a speed has been shown; the speed row then stays, empty, when a later update has none. */
    private var speedShown = false

    /**
     * Set by dismiss() and onCancel(), cleared only by show(); onResume() reads it to carry out a
     * dismiss that arrived while the dialog was not resumed.
     */
    @Volatile
    private var dismissRequested = false
    /**
     * Set by show() and onAttach, cleared by onDismiss, onDestroy and onDetach, every write
     * queued; while it is true show() will not call showNow again.
     */
    private var shown = false

    override fun getLayoutId(): Int = R.layout.progress_dialog

    private fun bindViews(binder: View) {
        warningText = binder.findViewById(R.id.tv_warning)
        titleText = binder.findViewById(R.id.tv_title)
        messageText = binder.findViewById(R.id.tv_msg)
        speedText = binder.findViewById(R.id.tv_speed)
        totalPercentageText = binder.findViewById(R.id.tv_total_percentage)
        currentPercentageText = binder.findViewById(R.id.tv_current_percentage)
        circularProgress = binder.findViewById(R.id.circularProgressBar)
        totalProgressBar = binder.findViewById(R.id.progressBarTotalV)
        currentProgressBar = binder.findViewById(R.id.progressBarCurrentV)
        cancelButton = binder.findViewById(R.id.btn_cancel)
        totalProgressLayout = binder.findViewById(R.id.layout_total_progress)
        currentProgressLayout = binder.findViewById(R.id.layout_current_progress)
    }

    /**
     * When not resumed, only the flag is set here and onResume() calls dismissNow later.
     */
    override fun dismiss() {
        scope.launch {
            dismissRequested = true
            if (isResumed) {
                super.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Marks the dialog as shown even when it is attached without show(), so a later show() does
     * nothing.
     */
    override fun onAttach(context: Context) {
        scope.launch {
            shown = true
            // A fresh attach (a screen's progress view adds it without show()) drops an old dismiss.
            dismissRequested = false
        }
        super.onAttach(context)
    }

    /**
     * Dismisses the dialog and waits up to three seconds for it to go away.
     */
    suspend fun dismissDelayed() = run {
        // The loop ends once a queued lifecycle callback clears shown; after three seconds the
        // result is null.
        dismiss()
        withTimeoutOrNull(3000.milliseconds) {
            while (shown) {
                yield()
            }
        }
    }

    /**
     * Runs directly on the caller's thread rather than through the queue, and changes no
     * visibility.
     */
    fun reset() {
        totalProgressBar?.progress = DEFAULT_VALUE
        totalProgressBar?.max = 100
        currentProgressBar?.progress = DEFAULT_VALUE
        currentProgressBar?.max = 100
        title = null
        message = null
        totalProgress = null
        totalMax = null
        currentProgress = null
        currentMax = null
        cancelListener = null
    }

    /**
     * The flag stays set until the next show(), so a resume before then dismisses again.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        scope.launch {
            dismissRequested = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These calls do nothing while the dialog is still null.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.launch {
            shown = false
        }
    }

    override fun onDetach() {
        super.onDetach()
        scope.launch {
            shown = false
        }
    }

    /**
     * Clearing the views makes later queued updates skip view work through the null checks.
     */
    override fun onDestroyView() {
        warningText = null
        titleText = null
        messageText = null
        speedText = null
        cancelButton = null
        circularProgress = null
        totalPercentageText = null
        currentPercentageText = null
        totalProgressBar = null
        currentProgressBar = null
        totalProgressLayout = null
        currentProgressLayout = null

        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        scope.launch {
            shown = false
        }
    }

    override fun onResume() {
        super.onResume()
        scope.launch {
            // A dismiss requested while the dialog was not resumed is carried out now
            if (dismissRequested) {
                // Calls the parent's dismissNow, not the queued dismiss() override, so no new flag
                // or task is added.
                super.dismissNow()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            // Back press and outside touches cannot cancel; only the cancel button can.
            isCancelable = false

            // Bind all views
            bindViews(view)

            // Update views based on provided data
            updateViews()

        } catch (e: Throwable) {
            // Errors are reported here, so super.onViewCreated still runs.
            CrashReporter.report(e)
            e.printStackTrace()
        }

        super.onViewCreated(view, savedInstanceState)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        scope.launch {
            // The guard keeps a second show() from adding the fragment again; dismissRequested is
            // reset so an old dismiss does not close the new dialog.
            if (!shown) {
                shown = true
                dismissRequested = false
                super.showNow(manager, tag)
            }
        }
    }

    /**
     * Shows the dialog and waits up to three seconds for it to be resumed.
     */
    suspend fun showDelayed(manager: FragmentManager, tag: String?) = run {
        // The result is null when the dialog is not resumed within three seconds.
        show(manager, tag)
        withTimeoutOrNull(3000.milliseconds) {
            while (!isResumed) {
                yield()
            }
        }
    }

    /**
     * Sets title, message, progress values and cancel listener.
     * A null progress value leaves the existing one unchanged.
     *
     * Example:
     * ```
     * dialog.updateProgress(
     *     title = "Processing",
     *     totalProgress = 45f,
     *     totalMax = 100f,
     *     currentProgress = 2f,
     *     currentMax = 4f
     * )
     * ```
     *
     * @param speed Transfer speed in bytes per second, shown as "2 MB/s" (null for none)
     * @param cancelDelay Delay in milliseconds before cancel becomes available (null for no delay)
     * @param onCancel Cancel listener (null for no cancel option)
     */
    @JvmOverloads
    fun updateProgress(
        title: String? = null,
        message: String? = null,
        totalProgress: Float? = null,
        totalMax: Float? = null,
        currentProgress: Float? = null,
        currentMax: Float? = null,
        speed: Long? = null,
        cancelDelay: Long? = null,
        onCancel: (suspend () -> Unit)? = cancelListener
    ) = scope.launch {
        try {
            // Title and message are replaced on every call, so leaving them out hides them.
            // onCancel defaults to the listener held when the call is made.
            this@ProgressDialogFragment.title = title
            this@ProgressDialogFragment.message = message
            this@ProgressDialogFragment.cancelListener = onCancel

            // Title, message and listener are stored before this check and onViewCreated applies
            // them; progress values given while there is no dialog (or, when the fragment sits in a
            // layout instead of a dialog, no view) are not stored.
            if (dialog == null && view == null) {
                return@launch
            }

            titleText?.apply {
                if (title != null) {
                    visibility = View.VISIBLE
                    text = title
                } else {
                    visibility = View.GONE
                }
            }

            messageText?.apply {
                if (message != null) {
                    visibility = View.VISIBLE
                    text = message
                } else {
                    visibility = View.GONE
                }
            }

            onCancel?.let { listener ->
                cancelButton?.apply {
                    visibility = View.VISIBLE
                    if (cancelDelay == null) {
                        // The listener runs in a new queued task, not inside the click handler.
                        setOnClickListener { scope.launch { listener.invoke() } }
                    } else {
                        postDelayed({
                            setOnClickListener { scope.launch { listener.invoke() } }
                        }, cancelDelay)
                    }
                }
            } ?: run {
                cancelButton?.visibility = View.GONE
            }

            // Values are stored first so that updateViews() sees the merged state.
            setProgressValues(totalProgress, totalMax, currentProgress, currentMax)
            updateViews()
            // With a cancel delay the button stays inactive until the posted binding runs.
            if (onCancel != null && cancelDelay != null) cancelButton?.setOnClickListener(null)
            updateSpeed(speed)

        } catch (e: Throwable) {
            CrashReporter.report(e)
        }
    }

    /**
     * A speed is shown with "/s" appended, e.g. "2 MB/s". Without one the row is hidden, or left
     * empty when a speed was shown before.
     */
    private fun updateSpeed(speed: Long?) {
        if (speed != null) {
            speedShown = true
            speedText?.visibility = View.VISIBLE
            speedText?.text = DialogHelper.formatFileSize(speed) + "/s"
        } else if (speedShown) {
            speedText?.visibility = View.VISIBLE
            speedText?.text = null
        }
    }

    /**
     * Updates all views based on current state.
     */
    private fun updateViews() {
        totalProgressLayout?.apply {
            // A section appears once either its progress or its max has been given.
            visibility = if (totalProgress == null && totalMax == null) View.GONE else View.VISIBLE
        }

        currentProgressLayout?.apply {
            visibility = if (currentProgress == null && currentMax == null) View.GONE else View.VISIBLE
        }

        circularProgress?.apply {
            // The spinner shows only when none of the four values has been set.
            visibility = if (totalProgress == null && totalMax == null && currentProgress == null && currentMax == null) View.VISIBLE else View.GONE
        }

        speedText?.visibility = View.GONE

        cancelListener.also { listener ->
            cancelButton?.also { button ->
                if (listener == null) {
                    button.visibility = View.GONE
                } else {
                    button.visibility = View.VISIBLE
                    button.setOnClickListener {
                        // The listener is read when the click happens, so a later update changes
                        // the action without rebinding.
                        scope.launch { cancelListener?.invoke() }
                    }
                }
            }
        }

        title.also { localTitle ->
            titleText?.also { textView ->
                if (localTitle != null) {
                    textView.visibility = View.VISIBLE
                    textView.text = localTitle
                } else {
                    textView.visibility = View.GONE
                }
            }
        }

        message.also { realMessage ->
            messageText?.also { textView ->
                if (realMessage != null) {
                    textView.visibility = View.VISIBLE
                    textView.text = realMessage
                } else {
                    textView.visibility = View.GONE
                }
            }
        }

        try {
            updateTotalProgress()
            updateCurrentProgress()
        } catch (e: Throwable) {
            CrashReporter.report(e)
        }
    }

    /**
     * Internal method to set progress values.
     */
    private fun setProgressValues(totalProgress: Float?, totalMax: Float?, currentProgress: Float?, currentMax: Float?) {
        // Update total progress values
        totalProgress?.also { newValue ->
            this@ProgressDialogFragment.totalProgress = newValue
            try {
                // Progress given before any max is shown against 100: 45 reads as 45 of 100.
                val max = this@ProgressDialogFragment.totalMax ?: 100f
                totalPercentageText?.text = DialogHelper.formatPercentRatio(newValue, max)
                // roundToInt throws on NaN; the try reports it and the max step still runs.
                totalProgressBar?.progress = newValue.roundToInt()
            } catch (e: Throwable) {
                CrashReporter.report(e)
            }
        }

        totalMax?.also { newValue ->
            this@ProgressDialogFragment.totalMax = newValue
            try {
                // A max given before any progress is shown with progress 0.
                val progress = this@ProgressDialogFragment.totalProgress ?: 0f
                totalPercentageText?.text = DialogHelper.formatPercentRatio(progress, newValue)
                // toInt truncates, so a max of 99.9 becomes 99.
                totalProgressBar?.max = newValue.toInt()
            } catch (e: Throwable) {
                CrashReporter.report(e)
            }
        }

        // Update current progress values
        currentProgress?.also { newValue ->
            this@ProgressDialogFragment.currentProgress = newValue
            try {
                val max = this@ProgressDialogFragment.currentMax ?: 100f
                currentPercentageText?.text = DialogHelper.formatPercentRatio(newValue, max)
                currentProgressBar?.progress = newValue.roundToInt()
            } catch (e: Throwable) {
                CrashReporter.report(e)
            }
        }

        currentMax?.also { newValue ->
            this@ProgressDialogFragment.currentMax = newValue
            try {
                val progress = this@ProgressDialogFragment.currentProgress ?: 0f
                currentPercentageText?.text = DialogHelper.formatPercentRatio(progress, newValue)
                currentProgressBar?.max = newValue.toInt()
            } catch (e: Throwable) {
                CrashReporter.report(e)
            }
        }
    }

    /**
     * Updates total progress UI.
     */
    private fun updateTotalProgress() {
        totalProgress?.also { progress ->
            try {
                val max = totalMax
                // max may be null here when only progress has been set.
                totalPercentageText?.text = DialogHelper.formatPercentRatio(progress, max)
                totalProgressBar?.progress = totalProgress?.roundToInt() ?: DEFAULT_VALUE
            } catch (e: Throwable) {
                CrashReporter.report(e)
            }
        }

        totalMax?.also { max ->
            try {
                val progress = totalProgress
                totalPercentageText?.text = DialogHelper.formatPercentRatio(progress, max)
                // Here the max is rounded instead of truncated, so 99.9 becomes 100.
                totalProgressBar?.max = totalMax?.roundToInt() ?: DEFAULT_VALUE
            } catch (e: Throwable) {
                CrashReporter.report(e)
            }
        }
    }

    /**
     * Updates current progress UI.
     */
    private fun updateCurrentProgress() {
        currentProgress?.also { progress ->
            try {
                val max = currentMax
                currentPercentageText?.text = DialogHelper.formatPercentRatio(progress, max)
                (currentProgressBar)?.progress = currentProgress?.roundToInt() ?: DEFAULT_VALUE
            } catch (e: Throwable) {
                CrashReporter.report(e)
            }
        }

        currentMax?.also { max ->
            try {
                val progress = currentProgress
                currentPercentageText?.text = DialogHelper.formatPercentRatio(progress, max)
                (currentProgressBar)?.max = currentMax?.roundToInt() ?: DEFAULT_VALUE
            } catch (e: Throwable) {
                CrashReporter.report(e)
            }
        }
    }
}
