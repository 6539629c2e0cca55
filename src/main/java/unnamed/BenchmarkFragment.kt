package unnamed

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.MixButton
import com.torbera.usbtools.R
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BenchmarkFragment : BaseFragment() {
    companion object {
        private const val BYTES_PER_MB = 1024 * 1024
        private const val BUFFER_BYTES = 1 * BYTES_PER_MB
        private const val MAX_BUFFER = 4 * BYTES_PER_MB

        /**
         * Rounds down to a whole block, so 1000 with 512-byte blocks gives 512. A block size of 0
         * or 1 returns the value unchanged.
         */
        fun alignToBlock(blockSize: Int, value: Long): Long {
            if (blockSize <= 1) return value
            return value - (value % blockSize)
        }

        // Whole blocks filling about 1 MiB, at least one block, at most 4 MiB.
        fun computeBufferSize(blockSize: Int): Int {
            val alignedBlock = max(blockSize, 1)
            val minBlocks = max(BUFFER_BYTES / alignedBlock, 1)
            val minLen = minBlocks.toLong() * alignedBlock.toLong()
            val safeLen = if (minLen >= alignedBlock.toLong()) minLen else alignedBlock.toLong()
            return min(safeLen, MAX_BUFFER.toLong()).toInt()
        }

        /**
         * Never returns null. A size of zero or less throws, and an allocation failure is rethrown
         * as IOException.
         */
        fun allocateBuffer(size: Int): ByteArray {
            if (size > 0) {
                return try {
                    ByteArray(size)
                } catch (_: Throwable) {
                    throw IOException("Not enough memory for benchmark buffer")
                }
            }
            throw IOException("Invalid benchmark buffer size")
        }
    }

    @Volatile
    @JvmField
    var destroyed = false

    /** Set by the stop button; a failure that follows a stop is not listed as an error. */
    @Volatile
    @JvmField
    var stopRequested = false

    @Volatile
    @JvmField
    var mainView: ConstraintLayout? = null
    @Volatile
    @JvmField
    var progressView: FragmentContainerView? = null
    @Volatile
    lateinit var rbSequential: RadioButton
    @Volatile
    lateinit var rbRandom: RadioButton
    @Volatile
    lateinit var rbBoth: RadioButton
    @Volatile
    lateinit var rbReadOnly: RadioButton
    @Volatile
    lateinit var rbReadWrite: RadioButton
    @Volatile
    private lateinit var btnStart: MixButton

    /**
     * One controller is shared across fragment instances. The first fragment creates and stores
     * it.
     */
    @JvmField
    val model: ImportController = ImportController.instance ?: ImportController().also {
        ImportController.instance = it
    }

    val pendingItems = ArrayList<Any>()

    /** One line per phase ("Sequential Read: 25 MB/s") or per error, shown when the run ends. */
    @JvmField
    val resultLines = ArrayList<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_benchmark, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainView = view.findViewById(R.id.main_view)
        progressView = view.findViewById(R.id.progressView)

        rbSequential = view.findViewById(R.id.rb_sequential)
        rbRandom = view.findViewById(R.id.rb_random)
        rbBoth = view.findViewById(R.id.rb_both)
        rbReadOnly = view.findViewById(R.id.rb_read_only)
        rbReadWrite = view.findViewById(R.id.rb_read_write)
        btnStart = view.findViewById(R.id.btn_start)

        btnStart.setOnClickListener {
            // Runs in the view's lifecycle scope, so the work stops when the view is destroyed.
            val device = UsbDeviceManager.activeDeviceRef.get()?.device ?: return@setOnClickListener
            viewLifecycleOwner.lifecycleScope.launch {
                BenchmarkRunner(this@BenchmarkFragment, device).invokeSuspend()
            }
        }
    }

    /**
     * observeForever registrations are not tied to a lifecycle, so they are removed here. Errors
     * are logged and reported so that super.onDestroy always runs.
     */
    override fun onDestroy() {
        try {
            destroyed = true
            UsbDeviceManager.readingLiveData.removeObserver(usbObserver)
            model.loading.removeObserver(modelObserver)
        } catch (err: Throwable) {
            Log.e(BenchmarkFragment::class.java.getName(), "Error while destroying", err)
            CrashReporter.report(err)
        }

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Removing before adding keeps a single registration across repeated resumes.
        UsbDeviceManager.readingLiveData.removeObserver(usbObserver)
        UsbDeviceManager.readingLiveData.observeForever(usbObserver)

        model.loading.removeObserver(modelObserver)
        model.loading.observeForever(modelObserver)
        updateStartButton()
    }

    override suspend fun handleResult(): Boolean {
        // Returns false while an import is loading, so another tap does not start a second run.
        if (model.loading.value == true) {
            return false
        }
        model.runImport()
        return true
    }

    @JvmField
    val stopCallback: suspend () -> Unit = {
        stopRequested = true
        destroyed = true
    }

    /** A device that stops reading while a run shows its progress ends the run. */
    private val usbObserver = Observer<Boolean> { ProgressFragmentToggle(this, 0).invoke(it) }

    /** Loading swaps the options for the progress fragment and back. */
    private val modelObserver = Observer<Boolean> { ProgressFragmentToggle(this, 1).invoke(it) }


    fun updateStartButton() {
        // While loading, the button state is left unchanged. Otherwise it is enabled only when the
        // device is reading and an active holder has a device.
        if (model.loading.value == true) {
            return
        }
        val holder = UsbDeviceManager.activeDeviceRef.get()
        val available = UsbDeviceManager.readingLiveData.value == true && holder != null && holder.device != null
        mainView?.setVisibility(View.VISIBLE)

        btnStart.setEnabled(available)
    }

    /** Moves the progress bar to [fraction] of this step's slice [range] of 0..100. */
    suspend fun reportResult(range: Pair<Int, Int>, fraction: Double) {
        // The progress dialog touches views, so it runs on the main thread.
        Coroutines.withContext(Dispatchers.Main, ProgressAnimator(range, fraction, this, null))
    }

    /** Starts a run: an empty result list and the progress fragment in place of the options. */
    fun prepareBenchmark() {
        resultLines.clear()
        stopRequested = false
        model.cancelRequested.value = true
        model.copyState.updateProgress(title = DialogHelper.getString2(R.string.common_please_wait), totalProgress = 0f, totalMax = 100f, onCancel = stopCallback)
        model.loading.value = true
    }

    /** Adds one phase's speed, bytes per second over the time the transfers took. */
    fun publishResult(titleRes: Int, subtitleRes: Int, result: SpeedResult) {
        val speed = if (result.ops > 0) (result.bytes * 1_000_000_000.0 / result.ops).toLong() else 0L
        resultLines.add(DialogHelper.getString2(titleRes) + " " + DialogHelper.getString2(subtitleRes) + ": " + DialogHelper.formatFileSize(speed) + "/s")
    }

    /**
     * Lists a failure of the run (MultiStepCoroutine kind 2 holds the same steps): a stop or a
     * cancellation is not an error.
     */
    fun handleResult(e: Throwable) {
        if (e is CancellationException || stopRequested) return
        CrashReporter.report(Exception(e))
        resultLines.add(DialogHelper.getString2(R.string.benchmark_error) + " " + (e.message ?: DialogHelper.getString2(R.string.benchmark_unknown_error)))
    }

    /** Ends a run: the options come back and the results are shown unless the run was stopped. */
    fun finishBenchmark() {
        model.cancelRequested.value = false
        model.loading.value = false
        if (resultLines.isNotEmpty() && !stopRequested) {
            DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.main_card_benchmark), resultLines.joinToString("\n"),
                DialogHelper.getString2(R.string.common_ok), null, null, null, null, null, null, 8184)
        }
    }

    fun setButtonsBusy(busy: Boolean) {
        val enabled = !busy
        btnStart.setEnabled(enabled)
        rbSequential.setEnabled(enabled)
        rbRandom.setEnabled(enabled)
        rbBoth.setEnabled(enabled)
        rbReadOnly.setEnabled(enabled)
        rbReadWrite.setEnabled(enabled)
    }
}
