/*
 * Lets the user pick a FAT32 or exFAT partition of the connected drive from a spinner and
 * defragment it. Two LiveData sources drive the screen: UsbDeviceManager.readingLiveData (drive
 * present) and the shared ImportController.loading (busy). Drive presence triggers a partition
 * listing, whose result comes back through showPartitions, and busy swaps the main view for the
 * progress view. The start button launches DefragStarter, and runDefragmentation then reads the
 * spinner selection, sets loading, runs DefragmentRunner on IO and always clears loading
 * afterwards. The partitions list and selectedIndex are shared by the spinner listener, the
 * observers and the run.
 */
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
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

class DefragmenterFragment : BaseFragment() {
    /**
     * Keeps the latest listing launch so that the next call can cancel it.
     */
    private var job: Job? = null
    /**
     * One ImportController is shared by every fragment: the existing instance is reused, and only
     * the first fragment creates and registers it.
     */
    val viewModel: ImportController =
        ImportController.instance ?: ImportController().also { ImportController.instance = it }
    /** Held while the partition list loads (FormatVolumeCoroutine.defragment). */
    val eventHolder = Mutex()

    /**
     * The lateinit views are assigned in onViewCreated, and the observers that touch them are
     * registered only later, in onResume.
     */
    @Volatile
    lateinit var mainView: ConstraintLayout
    @Volatile
    lateinit var progressView: FragmentContainerView
    @Volatile
    lateinit var tvDescription: TextView
    @Volatile
    lateinit var tvNoPartitions: TextView
    @Volatile
    lateinit var layoutSelection: LinearLayout
    @Volatile
    lateinit var partitionSpinner: Spinner
    @Volatile
    lateinit var btnStart: MixButton

    /**
     * Each map must hold lba and blocks as Long values, since runDefragmentation casts them. The
     * list is cleared when the drive goes away.
     */
    @JvmField
    val partitions = ArrayList<Map<String, Any?>>()
    /**
     * Index into partitions; -1 means nothing is selected.
     */
    @JvmField
    var selectedIndex = -1
    /**
     * Taken from the fragment arguments, and -1 when the argument or the arguments bundle is
     * absent.
     */
    @JvmField
    var targetLba: Long = -1

    /**
     * True lists the partitions again. False or null hides the main view and resets the list, the
     * selection and the adapter, so a stale index cannot point into an emptied list.
     */
    private val stateObserver: (Boolean?) -> Unit = { state ->
        if (state == true) {
            mainView.visibility = View.VISIBLE
            // A drive that is there (again) gets its partitions listed.
            startDefragmentation()
        } else {
            mainView.visibility = View.INVISIBLE
            partitions.clear()
            selectedIndex = -1
            partitionSpinner.adapter = null
        }
    }

    /**
     * When busy ends, the main view returns only if the drive is still present. Otherwise both
     * views are left as they are, for example with the main view invisible after the drive was
     * pulled mid-run.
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

    /**
     * These are fixed Observer instances, so removeObserver in onResume and onDestroy matches the
     * object that was registered.
     */
    private val stateObserverWrapper = Observer<Boolean?> { stateObserver(it) }
    private val busyObserverWrapper = Observer<Boolean?> { busyObserver(it) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(AppR.layout.fragment_defragmenter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        targetLba = arguments?.getLong("target_lba", -1L) ?: -1L

        mainView = view.findViewById(AppR.id.mainView)
        progressView = view.findViewById(AppR.id.progressView)
        val tvTitle: TextView = view.findViewById(AppR.id.tv_title)
        tvDescription = view.findViewById(AppR.id.tv_description)
        tvNoPartitions = view.findViewById(AppR.id.tv_no_partitions)
        layoutSelection = view.findViewById(AppR.id.layout_selection)
        partitionSpinner = view.findViewById(AppR.id.partition_spinner)
        btnStart = view.findViewById(AppR.id.btn_start)

        // As ViewClickListener4 kind 15: the run starts in the fragment's own scope.
        btnStart.setOnClickListener { Coroutines.launch(lifecycleScope, null, null, DefragStarter(this, null, 3.toByte()), 3) }

        // Colour the last line of the description differently
        try {
            // Example: "ab\ncd\nef" has three lines and length 8; the last line "ef" starts at 8 -
            // 2 = 6, so characters 6 to 8 get the colour. Text with two lines or fewer is left
            // unchanged.
            val descText = tvDescription.text.toString()
            val lines = descText.split("\n")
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
            Log.e("DefragmenterFragment", "Error setting up description spanned text", e)
        }

        partitionSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                viewSel: View?,
                position: Int,
                id: Long
            ) {
                // position indexes partitions directly, so the spinner's items must be in the same
                // order as the list.
                selectedIndex = position
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                selectedIndex = -1
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Removing first means the same wrapper never stays attached to an earlier view lifecycle
        // owner, which LiveData rejects with an exception, and repeated resumes never add it
        // twice.
        UsbDeviceManager.readingLiveData.removeObserver(stateObserverWrapper)
        UsbDeviceManager.readingLiveData.observe(viewLifecycleOwner, stateObserverWrapper)
        viewModel.loading.removeObserver(busyObserverWrapper)
        viewModel.loading.observe(viewLifecycleOwner, busyObserverWrapper)
    }

    override fun onDestroy() {
        // The observers are also bound to viewLifecycleOwner, so this removal covers any that
        // remain attached at fragment destruction.
        UsbDeviceManager.readingLiveData.removeObserver(stateObserverWrapper)
        viewModel.loading.removeObserver(busyObserverWrapper)
        super.onDestroy()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // A failure while restoring view state is logged and reported instead of crashing the
        // fragment.
        try {
            super.onViewStateRestored(savedInstanceState)
        } catch (e: Throwable) {
            Log.e(DefragmenterFragment::class.java.name, "Error restoring instance state", e)
            CrashReporter.report(e)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        try {
            super.onSaveInstanceState(outState)
        } catch (e: Throwable) {
            Log.e(DefragmenterFragment::class.java.name, "Error saving instance state", e)
            CrashReporter.report(e)
        }
    }

    override suspend fun handleResult(): Boolean {
        // Unlike startDefragmentation, a null loading value counts as busy here, so the import
        // starts only when loading is exactly false. The return value tells whether it started.
        return if (viewModel.loading.value == false) {
            viewModel.runImport()
            true
        } else {
            false
        }
    }

    /**
     * Lists the drive's FAT32 and exFAT partitions (FormatVolumeCoroutine.defragment). Null or false
     * counts as idle. Any earlier listing is cancelled, so at most one job launched from here is
     * active.
     */
    fun startDefragmentation() {
        if (viewModel.loading.value == null || viewModel.loading.value == false) {
            job?.cancel(null)
            job = lifecycleScope.launch {
                FormatVolumeCoroutine.defragment(this@DefragmenterFragment)
            }
        }
    }

    /** The partitions PartitionDetector found (name, size, lba, blocks each), shown as MultiStepCoroutine kind 3 does. */
    suspend fun showPartitions(result: List<Map<String, Any?>>) {
        // Switches to Main because the result is bound to views.
        Coroutines.withContext(Dispatchers.Main, MultiStepCoroutine(this, result, null, 3.toByte()))
    }

    suspend fun runDefragmentation() {
        if (viewModel.loading.value == null || viewModel.loading.value == false) {
            // Each guard returns silently: a busy screen, no drive, no selection, or an index past
            // the end of the list.
            if (UsbDeviceManager.readingLiveData.value != true) return
            if (selectedIndex == -1) return
            val part = partitions.getOrNull(selectedIndex) ?: return
            // A missing key or a non-Long value throws ClassCastException here, before loading is
            // touched.
            val partLba = part["lba"] as Long
            val partBlocks = part["blocks"] as Long
            val bd = UsbDeviceManager.getBlockDevice()
            // With no block device, only the alert is shown; loading and the views stay unchanged.
            if (bd == null) {
                DialogHelper.showAlert(
                    DialogHelper.getString2(R.string.defragmenter_error),
                    DialogHelper.getString2(R.string.defragmenter_device_removed),
                    DialogHelper.getString2(R.string.defragmenter_ok)
                )
                return
            }
            val cancelFlag = AtomicBoolean(false)
            // The runner gets both the flag and this callback, and calling the callback sets the
            // flag.
            val onCancel: suspend () -> Unit = { cancelFlag.set(true) }
            try {
                withContext(Dispatchers.Main) {
                    // LiveData.value may only be set on the main thread, which is why both updates
                    // run inside withContext(Dispatchers.Main).
                    viewModel.loading.value = true
                    VisibilityToggle(this@DefragmenterFragment, 1.toByte()).invoke(true)
                }
                withContext(Dispatchers.IO) {
                    DefragmentRunner(
                        bd,
                        partLba,
                        partBlocks,
                        cancelFlag,
                        this@DefragmenterFragment,
                        onCancel
                    )()
                }
            } finally {
                // Back to the partition list, which is read again.
                withContext(NonCancellable + Dispatchers.Main) {
                    viewModel.loading.value = false
                    VisibilityToggle(this@DefragmenterFragment, 1.toByte()).invoke(false)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun styleSpinnerText(view: TextView, highlighted: Boolean) {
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
