package unnamed

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.torbera.commons.MixButton
import com.torbera.commons.R
import com.torbera.usbtools.R as AppR
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DefragmenterFragment : BaseFragment() {
    private var job: Job? = null
    /**
     * One ImportController is shared by every fragment: the existing instance is reused, and only
     * the first fragment creates and registers it.
     */
    private val viewModel: ImportController =
        ImportController.instance ?: ImportController().also { ImportController.instance = it }
    private val eventHolder = OperationGate()

    @Volatile
    private lateinit var mainView: ConstraintLayout
    @Volatile
    private lateinit var progressView: FragmentContainerView
    @Volatile
    private lateinit var tvDescription: TextView
    @Volatile
    private lateinit var tvNoPartitions: TextView
    @Volatile
    private lateinit var layoutSelection: LinearLayout
    @Volatile
    private lateinit var partitionSpinner: Spinner
    @Volatile
    private lateinit var btnStart: MixButton

    private val partitions = ArrayList<MutableMap<String, Long>>()
    private var selectedIndex = -1
    private var targetLba: Long = -1

    /**
     * Anything other than true, including null, counts as disconnected. The partition list, the
     * selection and the spinner adapter are then dropped, so stale entries can't be started.
     */
    private val stateObserver: (Boolean?) -> Unit = { state ->
        if (state == true) {
            mainView.visibility = View.VISIBLE
        } else {
            mainView.visibility = View.INVISIBLE
            partitions.clear()
            selectedIndex = -1
            partitionSpinner.adapter = null
        }
    }

    /**
     * When work ends, the main view comes back only while connected. Otherwise it stays hidden,
     * matching what stateObserver set.
     */
    private val busyObserver: (Boolean?) -> Unit = { state ->
        val busy = (state == true)
        if (busy) {
            mainView.visibility = View.INVISIBLE
            progressView.visibility = View.VISIBLE
        } else {
            val isConnected = (UsbDeviceManager.readingLiveData.value == true)
            if (isConnected) {
                mainView.visibility = View.VISIBLE
                progressView.visibility = View.GONE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(AppR.layout.fragment_defragmenter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // -1 means no target was passed, either because there are no arguments or the key is
        // missing.
        targetLba = arguments?.getLong("target_lba", -1L) ?: -1L

        mainView = view.findViewById(AppR.id.mainView)
        progressView = view.findViewById(AppR.id.progressView)
        val tvTitle: TextView = view.findViewById(AppR.id.tv_title)
        tvDescription = view.findViewById(AppR.id.tv_description)
        tvNoPartitions = view.findViewById(AppR.id.tv_no_partitions)
        layoutSelection = view.findViewById(AppR.id.layout_selection)
        partitionSpinner = view.findViewById(AppR.id.partition_spinner)
        btnStart = view.findViewById(AppR.id.btn_start)

        btnStart.setOnClickListener { startDefragmentation() }

        // Colour the last line of the description differently
        try {
            val descText = tvDescription.text.toString()
            val lines = descText.split("\n")
            // Only text with three or more lines gets the highlight, so a one- or two-line
            // description stays plain.
            if (lines.size > 2) {
                val spannable = SpannableStringBuilder(descText)
                val lastLine = lines.last()
                val lastLineStart = descText.length - lastLine.length
                val textColor = ContextCompat.getColor(AppUtils.requireApplication(), R.color.contentTextColor)
                spannable.setSpan(
                    ForegroundColorSpan(textColor),
                    lastLineStart,
                    descText.length,
                    android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tvDescription.setText(spannable)
            }
        } catch (e: Throwable) {
            // On failure the description keeps its plain text instead of crashing the view setup.
            Log.e("DefragmenterFragment", "Error setting up description spanned text", e)
        }

        partitionSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                viewSel: View?,
                position: Int,
                id: Long
            ) {
                selectedIndex = position
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                selectedIndex = -1
            }
        }
    }

    override fun onResume() {
        super.onResume()
        UsbDeviceManager.readingLiveData.removeObserver(Observer(stateObserver))
        UsbDeviceManager.readingLiveData.observe(viewLifecycleOwner, Observer(stateObserver))
        viewModel.loading.removeObserver(Observer(busyObserver))
        viewModel.loading.observe(viewLifecycleOwner, Observer(busyObserver))
    }

    override fun onDestroy() {
        UsbDeviceManager.readingLiveData.removeObserver(Observer(stateObserver))
        viewModel.loading.removeObserver(Observer(busyObserver))
        super.onDestroy()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        try {
            // Failures while restoring are logged and reported, and the fragment carries on
            // without the saved state.
            super.onViewStateRestored(savedInstanceState)
        } catch (e: Throwable) {
            Log.e(DefragmenterFragment::class.java.name, "Error restoring instance state", e)
            CrashReporter.report(e)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        try {
            // Failures while saving are logged and reported instead of propagating.
            super.onSaveInstanceState(outState)
        } catch (e: Throwable) {
            Log.e(DefragmenterFragment::class.java.name, "Error saving instance state", e)
            CrashReporter.report(e)
        }
    }

    override suspend fun awaitNotBusy(): Boolean {
        // Only an explicit false counts as idle here, so null returns false. The import runs
        // before true is returned.
        return if (viewModel.loading.value == false) {
            viewModel.runImport()
            true
        } else {
            false
        }
    }

    fun startDefragmentation() {
        // Null or false counts as idle. Any earlier run is cancelled, so at most one job launched
        // from here is active.
        if (viewModel.loading.value == null || viewModel.loading.value == false) {
            job?.cancel(null)
            job = lifecycleScope.launch {
                runDefragmentation()
            }
        }
    }

    suspend fun runDefragmentation() {
        // Idle is checked again because the coroutine can start after the state has changed.
        if (viewModel.loading.value == null || viewModel.loading.value == false) {
            if (UsbDeviceManager.readingLiveData.value != true) return
            if (selectedIndex == -1) return
            val part = partitions.getOrNull(selectedIndex) ?: return
            // Every partition map must hold "lba" and "blocks", or this throws.
            val partLba = part["lba"]!!
            val partBlocks = part["blocks"]!!
            val bd = UsbDeviceManager.getBlockDevice()
            if (bd == null) {
                DialogHelper.showAlert(
                    DialogHelper.getString2(R.string.defragmenter_error),
                    DialogHelper.getString2(R.string.defragmenter_device_removed),
                    DialogHelper.getString2(R.string.defragmenter_ok)
                )
                return
            }
            // The runner polls this flag, and onCancel sets it, so cancelling stops the work
            // cooperatively.
            val cancelFlag = AtomicBoolean(false)
            val onCancel: suspend () -> Unit = { cancelFlag.set(true) }
            // The progress view is shown on the main thread before the blocking IO work starts.
            withContext(Dispatchers.Main) {
                mainView.visibility = View.INVISIBLE
                progressView.visibility = View.VISIBLE
            }
            withContext(Dispatchers.IO) {
                DefragmentRunner(
                    bd,
                    partLba,
                    partBlocks,
                    cancelFlag,
                    this@DefragmenterFragment,
                    onCancel
                ).run()
            }
        }
    }

    companion object {
        @JvmStatic
        fun styleSpinnerTextView(view: TextView, highlighted: Boolean) {
            try {
                view.setTextColor(ContextCompat.getColor(AppUtils.requireApplication(), R.color.miniTitle))
                view.setTypeface(null, Typeface.BOLD)
                if (highlighted) {
                    view.setBackgroundColor(ContextCompat.getColor(AppUtils.requireApplication(), R.color.colorPrimaryDark))
                }
            } catch (e: Throwable) {
                Log.e("DefragmenterFragment", "Error styling spinner text view", e)
            }
        }
    }
}
