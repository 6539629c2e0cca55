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
import androidx.lifecycle.lifecycleScope
import com.torbera.commons.MixButton
import com.torbera.commons.R
import com.torbera.usbtools.R as AppR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Runs a bad blocks test on the selected block device.
 */
class BadBlocksFragment : BaseFragment() {

    @Volatile lateinit var mainView: ConstraintLayout
    @Volatile lateinit var progressView: FragmentContainerView
    @Volatile lateinit var rgPasses: RadioGroup
    @Volatile lateinit var chkDetectFakes: CheckBox
    @Volatile lateinit var btnStart: MixButton
    @Volatile var destroyed = false
    @Volatile var busy = false
    val viewModel: ImportController = ImportController.instance ?: ImportController().also { ImportController.instance = it }
    val deviceObserver: (Any?) -> Unit = { updateUi() }
    val stateObserver: (Any?) -> Unit = { updateUi() }

    /** Runs the actual bad blocks test pass. */
    suspend fun runBadBlocks() {
        // Nothing starts while the view model is loading; the button stays as it is.
        if (viewModel.loading.value == true) {
            return
        }
        val blockDevice = AppState.getBlockDevice()
        // A test needs reading to be true and a block device. Otherwise only the UI is refreshed,
        // so the start button matches the current state.
        if (AppState.readingLiveData.value != true || blockDevice == null) {
            withContext(Dispatchers.Main) { updateUi() }
            return
        }
        // The radio group and checkbox are read on the main thread because views may only be
        // touched there.
        val options = withContext(Dispatchers.Main) {
            Pair(BadBlocksPasses.fromRadioId(rgPasses.checkedRadioButtonId), chkDetectFakes.isChecked)
        }
        val passes = options.first
        val detectFakes = options.second
        // Both flags are cleared for each new run, since onDestroy or the cancel dialog may have
        // set destroyed during an earlier one.
        destroyed = false
        busy = false
        withContext(Dispatchers.Main) {
            setControlsEnabled(false)
            progressView.visibility = View.VISIBLE
        }
        var result: Any? = null
        var errorMessage: String? = null
        try {
            result = withContext(Dispatchers.IO) {
                BadBlocksScanner.scan(blockDevice, passes, detectFakes, this@BadBlocksFragment)
            }
        } catch (th: CancellationException) {
            throw th
        } catch (th2: Throwable) {
            CrashReporter.report(Exception(th2))
            // A throwable with no message still gives the user the generic error text.
            errorMessage = th2.message ?: DialogHelper.getString2(R.string.bad_blocks_unknown_error)
        } finally {
            // The UI is restored even when the test was cancelled.
            withContext(NonCancellable + Dispatchers.Main) {
                setControlsEnabled(true)
                progressView.visibility = View.GONE
            }
        }
        // This runs only after a normal finish or a reported error. On an error, result stays null
        // and errorMessage is set.
        withContext(Dispatchers.Main) {
            BadBlocksScanner.showResult(this@BadBlocksFragment, errorMessage, result, blockDevice)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(AppR.layout.fragment_bad_blocks, container, false)
    }

    override fun onDestroy() {
        try {
            // The flag is set first so it holds even if removing an observer throws.
            destroyed = true
            // Observers added with observeForever are not tied to the lifecycle and stay
            // registered until removed here.
            AppState.readingLiveData.removeObserver(deviceObserver)
            viewModel.loading.removeObserver(stateObserver)
        } catch (th: Throwable) {
            Log.e(BadBlocksFragment::class.java.name, "Error while destroying", th)
            CrashReporter.report(th)
        }
        // This call is outside the try so the base class always runs its teardown.
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Each observer is removed before being added, so repeated resumes never register it
        // twice.
        AppState.readingLiveData.removeObserver(deviceObserver)
        AppState.readingLiveData.observeForever(deviceObserver)
        viewModel.loading.removeObserver(stateObserver)
        viewModel.loading.observeForever(stateObserver)
        updateUi()
    }

    override fun onSaveInstanceState(outState: Bundle) {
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
        // The scan runs in lifecycleScope and is cancelled with the fragment. The finally block in
        // runBadBlocks still restores the controls.
        btnStart.setOnClickListener { lifecycleScope.launch { runBadBlocks() } }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        try {
            super.onViewStateRestored(savedInstanceState)
        } catch (th: Throwable) {
            Log.e(BadBlocksFragment::class.java.name, "Error restoring instance state", th)
            CrashReporter.report(th)
        }
    }

    /**
     * Returns false without starting an import while loading is true.
     */
    override suspend fun handleResult(): Boolean {
        if (viewModel.loading.value == true) {
            return false
        }
        viewModel.runImport()
        return true
    }

    fun updateUi() {
        if (viewModel.loading.value == true) {
            return Unit
        }
        val activeDevice = AppState.activeDeviceRef.get()
        val blockDevice = activeDevice?.device
        // Start is enabled only when reading is true and the active device holds a device.
        val zEquals = AppState.readingLiveData.value == true && blockDevice != null
        mainView.setVisibility(View.VISIBLE)
        btnStart.setEnabled(zEquals)
    }

    fun showCancelDialog() {
        DialogHelper.showAlert(
            DialogHelper.getString2(R.string.bad_blocks_shared_warning),
            DialogHelper.getString2(R.string.bad_blocks_are_you_sure_you_want_to_cancel_the_process),
            DialogHelper.getString2(R.string.bad_blocks_ok),
            DialogHelper.getString2(R.string.bad_blocks_no),
            { destroyed = true }
        )
    }

    fun setControlsEnabled(enabled: Boolean) {
        val rgPasses = rgPasses
        // Each radio button is disabled on its own, because disabling the RadioGroup does not
        // disable its children.
        for (i in 0 until rgPasses.getChildCount()) {
            rgPasses.getChildAt(i).setEnabled(enabled)
        }
        chkDetectFakes.setEnabled(enabled)
    }
}
