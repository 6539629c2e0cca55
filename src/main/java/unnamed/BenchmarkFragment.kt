package unnamed

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.MixButton
import com.torbera.usbtools.R
import java.io.IOException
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
        fun allocateBuffer(size: Int): ByteArray? {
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
    private var destroyed = false

    @Volatile
    private lateinit var mainView: ConstraintLayout
    @Volatile
    private lateinit var progressView: FragmentContainerView
    @Volatile
    private lateinit var rbSequential: RadioButton
    @Volatile
    private lateinit var rbRandom: RadioButton
    @Volatile
    private lateinit var rbBoth: RadioButton
    @Volatile
    private lateinit var rbReadOnly: RadioButton
    @Volatile
    private lateinit var rbReadWrite: RadioButton
    @Volatile
    private lateinit var btnStart: MixButton

    /**
     * One controller is shared across fragment instances. The first fragment creates and stores
     * it.
     */
    private val model: ImportController = ImportController.instance ?: ImportController().also {
        ImportController.instance = it
    }

    private val pendingItems = ArrayList<Any>()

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
            viewLifecycleOwner.lifecycleScope.launch {
                handleResult()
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

    private val stopCallback: suspend () -> Unit = {
        destroyed = true
    }

    private val usbObserver: (Boolean?) -> Unit = {
        updateStartButton()
    }

    private val modelObserver: (Boolean?) -> Unit = {
        updateStartButton()
    }


    private fun updateStartButton() {
        // While loading, the button state is left unchanged. Otherwise it is enabled only when the
        // device is reading and an active holder has a device.
        if (model.loading.value == true) {
            return
        }
        val holder = UsbDeviceManager.activeDeviceRef.get() as DeviceHolder?
        val available = UsbDeviceManager.readingLiveData.value == true && holder != null && holder.device != null
        mainView.setVisibility(View.VISIBLE)

        btnStart.setEnabled(available)
    }

    private suspend fun runBenchmark(
        device: BlockDevice,
        sizeBytes: Long,
        modes: Pair<Boolean, Boolean>,
        includeWrite: Boolean,
        bufferSize: Int
    ): Any {
        // Block I/O runs on the IO dispatcher, off the main thread.
        return withContext(Dispatchers.IO) {
            return@withContext BenchmarkWriteCoroutine(this@BenchmarkFragment, device, sizeBytes, bufferSize, includeWrite, modes).run()
        }
    }

    private suspend fun reportResult(modes: Pair<Boolean, Boolean>, rate: Double) {
        // The result animation touches views, so it runs on the main thread.
        withContext(Dispatchers.Main) {
            ProgressAnimator(modes, rate, this@BenchmarkFragment).run()
        }
    }

    private fun setButtonsBusy(busy: Boolean) {
        val enabled = !busy
        btnStart.setEnabled(enabled)
        rbSequential.setEnabled(enabled)
        rbRandom.setEnabled(enabled)
        rbBoth.setEnabled(enabled)
        rbReadOnly.setEnabled(enabled)
        rbReadWrite.setEnabled(enabled)
    }
}
