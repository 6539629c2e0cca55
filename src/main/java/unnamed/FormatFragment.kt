/*
 * Drives the format screen: spinners pick a file system, a cluster size and a partition table, and
 * the button starts a PurchaseTokenManager confirmation before anything is erased.
 * saveEnabledState formats with the selected file system through formatDevice. formatDevice runs
 * FormatVolumeAction on the IO dispatcher against the attached block device, then restores the
 * screen on Main through FormatFinishedAction or FormatFailedAction. Device connection and
 * progress visibility come from two LiveData sources, observed forever from onResume until
 * onDestroy. One guest token is granted back when the format does not succeed or throws, and the
 * stored purchase record is removed in both cases.
 */
package unnamed

import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.edit
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.torbera.commons.MixButton
import com.torbera.usbtools.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FormatFragment : BaseFragment() {
    lateinit var mainView: ConstraintLayout
    lateinit var progressView: FragmentContainerView
    lateinit var formatButton: MixButton
    lateinit var labelEdit: EditText
    lateinit var warningText: TextView
    lateinit var fileSystemSpinner: Spinner
    lateinit var clusterSizeSpinner: Spinner
    lateinit var partitionTableSpinner: Spinner
    lateinit var fileSystemAdapter: SpinnerAdapter

    /**
     * Reuses the shared ImportController instance and stores a new one only when none exists yet,
     * so other screens see the same progress state.
     */
    private val deviceMonitor: ImportController =
        ImportController.instance ?: ImportController().also { ImportController.instance = it }
    /**
     * Lazy because themeAttrColor calls requireContext(), which throws before the fragment is
     * attached.
     */
    private val textColor by lazy {
        themeAttrColor(androidx.appcompat.R.attr.colorControlNormal)
    }

    private val highlightColor by lazy {
        themeAttrColor(android.R.attr.colorControlHighlight)
    }

    private val partitionTableNames = arrayOf("MBR", "GPT")
    /**
     * Refilled on every file-system selection; positions in the cluster-size spinner index into
     * this list, and 0 stands for "Default".
     */
    private val clusterSizes = arrayListOf<Int>()
    /**
     * Spinner positions map to these values by index, in enum declaration order.
     */
    private val fileSystems = FileSystemType.values()
    /**
     * Enables the button and sets the warning text from the connection flag; any exception is
     * reported instead of escaping the observer.
     */
    private val deviceObserver = Observer<Boolean> { isConnected ->
        try {
            warningText.setText(if (isConnected) R.string.device_is_connected else R.string.connect_device)
            formatButton.isEnabled = isConnected
        } catch (th: Throwable) {
            CrashReporter.report(th)
        }
    }

    /**
     * Shows the progress view while loading is true and hides it otherwise.
     */
    private val statusObserver = Observer<Boolean> {
        try {
            progressView.isVisible = it
        } catch (th: Throwable) {
            CrashReporter.report(th)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_format, container, false)
    }

    /**
     * Exceptions from saving state are logged and reported instead of propagating.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        try {
            super.onSaveInstanceState(outState)
        } catch (th: Throwable) {
            Log.e(FormatFragment::class.java.name, "Error saving instance state", th)
            CrashReporter.report(th)
        }
    }

    /**
     * Restore failures are handled the same way as save failures above.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        try {
            super.onViewStateRestored(savedInstanceState)
        } catch (th: Throwable) {
            Log.e(FormatFragment::class.java.name, "Error restoring instance state", th)
            CrashReporter.report(th)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        mainView = view.findViewById(R.id.mainView)
        progressView = view.findViewById(R.id.progressView)
        formatButton = view.findViewById(R.id.btn_format)
        labelEdit = view.findViewById(R.id.et_label)
        warningText = view.findViewById(R.id.tv_warning)
        fileSystemSpinner = view.findViewById(R.id.filesystem_spinner)
        clusterSizeSpinner = view.findViewById(R.id.cluster_size_spinner)
        partitionTableSpinner = view.findViewById(R.id.partition_table_spinner)
        fileSystemAdapter = createAdapter(fileSystems)
        fileSystemSpinner.adapter = fileSystemAdapter
        fileSystemSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
          override fun onNothingSelected(parent: AdapterView<*>?) {}
          // Each selection rebuilds clusterSizes and gives the cluster spinner a fresh adapter, so
          // its selection starts over. For example, a type whose DiskImageOps list is [4096, 8192]
          // yields [0, 4096, 8192], shown as Default, 4096, 8192.
          override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // An out-of-range position leaves the previous cluster list and adapter untouched.
            val fileSystem = fileSystems.getOrNull(position) ?: return
            clusterSizes.clear()
            clusterSizes.addAll(fileSystem.clusterSizes)
            val nameList = mutableListOf<String?>()
            for (i in clusterSizes.iterator()) {
                nameList.add(if (i == 0) "Default" else "$i")
            }
            val nameAdapter = createAdapter(nameList.toTypedArray())
            clusterSizeSpinner.adapter = nameAdapter
          }
        }

        partitionTableSpinner.adapter = createAdapter(partitionTableNames)
        // fatType here only stops the click when nothing is selected; the format itself reads the
        // spinner again in saveEnabledState.
        formatButton.setOnClickListener(View.OnClickListener { _ ->
            // The file system chosen in the spinner is formatted.
            val fatType = fileSystems.getOrNull(fileSystemSpinner.selectedItemPosition) ?: return@OnClickListener
            // The format costs one token, asked before it runs (as ViewClickListener4 kind 17 asks); OK formats (UpdateBannerContinuation mode 1).
            PurchaseTokenManager.launchInScope(DialogHelper.getString2(R.string.format_all_data_will_be_deleted), UpdateBannerContinuation(this@FormatFragment, null, 1), 1)
        })

        // Selecting FAT32 triggers the listener above, which fills the cluster-size spinner for
        // it.
        fileSystemSpinner.setSelection(fileSystems.indexOf(FileSystemType.FAT32))
        // Position 0 is MBR; position 1, GPT, is what formatDevice turns into useGpt.
        partitionTableSpinner.setSelection(0)
    }

    /**
     * observeForever registrations are not tied to a lifecycle, so both observers are removed
     * explicitly here.
     */
    override fun onDestroy() {
        UsbDeviceManager.readingLiveData.removeObserver(deviceObserver)
        deviceMonitor.loading.removeObserver(statusObserver)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Removing before adding keeps a single registration per observer across repeated onResume
        // calls.
        UsbDeviceManager.readingLiveData.removeObserver(deviceObserver)
        UsbDeviceManager.readingLiveData.observeForever(deviceObserver)
        deviceMonitor.loading.removeObserver(statusObserver)
        deviceMonitor.loading.observeForever(statusObserver)
    }

    /**
     * Starts runImport only when loading is exactly false; a null value or true returns false
     * without starting it.
     */
    override suspend fun handleResult(): Boolean {
        if (deviceMonitor.loading.value == false) {
            deviceMonitor.runImport()
            return true
        }
        return false
    }

    fun createAdapter(objects: Array<out Any?>): SpinnerAdapter {
        return SpinnerAdapter(objects, this, AppUtils.requireApplication())
    }

    /** The format that the paid-job confirmation starts (UpdateBannerContinuation mode 1): the chosen file system. */
    suspend fun saveEnabledState() {
        fileSystems.getOrNull(fileSystemSpinner.selectedItemPosition)?.let { formatDevice(it) }
    }

    suspend fun formatDevice(fatType: FatType) {
        // A position outside clusterSizes, such as -1 when nothing is selected or any index into
        // an empty list, falls back to 0, the same value "Default" maps to.
        val clusterSize = try {
            clusterSizes[clusterSizeSpinner.selectedItemPosition]
        } catch (th: Throwable) {
            0
        }
        try {
            // With no block device the function returns at once: the screen is not restored, no
            // token is granted, and the purchase record stays.
            val blockDevice = UsbDeviceManager.getBlockDevice() ?: return
            val volumeLabel = labelEdit.text.toString()
            val useGpt = partitionTableSpinner.selectedItemPosition == 1
            val progress = deviceMonitor.copyState
            val result = withContext(Dispatchers.IO) {
                FormatVolumeAction(
                    progress,
                    fatType,
                    blockDevice,
                    clusterSize,
                    volumeLabel,
                    useGpt
                ).invoke(this)
            }
            // The views change on Main only after the IO work has finished.
            withContext(Dispatchers.Main) {
                FormatFinishedAction(this@FormatFragment).invoke()
            }
            // A run that completes with a non-SUCCESS status still restores the screen, but grants
            // one guest token back.
            if (result.status != ResultStatus.SUCCESS) {
                PurchaseTokenManager.grantGuestTokens(1)
            }
            // The return below skips the shared cleanup at the end, so the record is removed here
            // on the completed path.
            DialogHelper.prefs.edit {
                remove(PurchaseTokenManager.purchaseRecordKey)
            }
            return
        } catch (th: Throwable) {
            // A throw from the IO work or from the finished action lands here; the screen is
            // restored and an error message is shown.
            withContext(Dispatchers.Main) {
                FormatFailedAction(this@FormatFragment).invoke()
            }
            PurchaseTokenManager.grantGuestTokens(1)
        }
        // The pending purchase record is cleared on the failure path as well
        DialogHelper.prefs.edit {
            remove(PurchaseTokenManager.purchaseRecordKey)
        }
    }

    /**
     * Sets bold text in the theme's control colour, with the highlight background only when asked.
     */
    fun applyHeaderStyle(view: TextView, shouldApplyHighlight: Boolean) {
        view.setTextColor(textColor)
        view.setTypeface(null, Typeface.BOLD)
        if (shouldApplyHighlight) {
            view.setBackgroundColor(highlightColor)
        }
    }
}

/** The colour of a theme attribute of the fragment's context. */
private fun androidx.fragment.app.Fragment.themeAttrColor(attr: Int): Int =
    com.google.android.material.color.MaterialColors.getColor(requireContext(), attr, 0)

/** The cluster sizes offered for this type on the attached drive, led by 0 ("Default"). */
private val FileSystemType.clusterSizes: List<Int>
    get() = listOf(0) + DiskImageOps.clusterSizes(this, UsbDeviceManager.getDeviceSize(), 512)

/** After a format: the format screen comes back in place of its progress view. */
class FormatFinishedAction(private val fragment: FormatFragment) {
    // Both views are lateinit, so this works only after onViewCreated has assigned them.
    operator fun invoke() {
        fragment.progressView.visibility = View.GONE
        fragment.mainView.visibility = View.VISIBLE
    }
}

/** After a format that threw: the format screen comes back and the error is shown. */
class FormatFailedAction(private val fragment: FormatFragment) {
    operator fun invoke() {
        FormatFinishedAction(fragment).invoke()
        DriveUtils.showMessage(DialogHelper.getString2(com.torbera.commons.R.string.format_an_error_happened))
    }
}
