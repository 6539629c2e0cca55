package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import com.torbera.commons.MixButton
import com.torbera.commons.R
import com.torbera.usbtools.R as UsbR

class Ps3ToolsFragment(
) : BaseFragment() {

    /**
     * This reuses the shared instance, or creates and stores one, so every fragment instance sees
     * the same loading state.
     */
    private val importController: ImportController =
        ImportController.instance ?: ImportController().also { ImportController.instance = it }
    @Volatile private lateinit var mainView: ConstraintLayout
    @Volatile private lateinit var progressView: FragmentContainerView
    private lateinit var btnMake: MixButton
    private lateinit var btnExtract: MixButton
    private lateinit var btnPatch: MixButton
    private lateinit var btnModify: MixButton
    private lateinit var btnSplit: MixButton
    private lateinit var btnSplitPkg: MixButton
    private lateinit var btnJoin: MixButton
    private lateinit var btnInfo: MixButton
    @Volatile private var initialized = false
    private val sizeIndexLazy = Lazy2(LazyValueSupplier(10))
    val sizeIndex: Int
        get() = sizeIndexLazy.value
    private val sizeListLazy = Lazy2(LazyValueSupplier(11))
    private val loadingObserver = ProgressCallback(this, 0)
    private val readyObserver = ProgressCallback(this, 1)
    private val packageExtension = ".pkg"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(UsbR.layout.fragment_ps3, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Visibility is re-applied from the current value in case loading changed while the
        // fragment was not resumed.
        updateVisibility(importController.loading.value == true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainView = view.findViewById(UsbR.id.mainView)
        progressView = view.findViewById(UsbR.id.progressView)
        btnMake = view.findViewById(UsbR.id.btn_ps3_make)
        btnExtract = view.findViewById(UsbR.id.btn_ps3_extract)
        btnPatch = view.findViewById(UsbR.id.btn_ps3_patch)
        btnModify = view.findViewById(UsbR.id.btn_ps3_modify)
        btnSplit = view.findViewById(UsbR.id.btn_ps3_split)
        btnSplitPkg = view.findViewById(UsbR.id.btn_ps3_split_pkg)
        btnJoin = view.findViewById(UsbR.id.btn_ps3_join)
        btnInfo = view.findViewById(UsbR.id.btn_ps3_info)
        btnMake.setOnClickListener(ButtonClickListener(this, 0))
        btnExtract.setOnClickListener(ButtonClickListener(this, 1))
        btnPatch.setOnClickListener(ButtonClickListener(this, 2))
        btnModify.setOnClickListener(ButtonClickListener(this, 3))
        btnSplit.setOnClickListener(ButtonClickListener(this, 4))
        btnSplitPkg.setOnClickListener(ButtonClickListener(this, 5))
        btnJoin.setOnClickListener(ButtonClickListener(this, 6))
        btnInfo.setOnClickListener(ButtonClickListener(this, 7))
        UsbDeviceManager.readingLiveData.observe(viewLifecycleOwner, ObserverWrapper(loadingObserver, 10))
        importController.loading.observe(viewLifecycleOwner, ObserverWrapper(readyObserver, 10))
        // This is applied right away so the first layout already matches loading, before the
        // observers deliver anything.
        updateVisibility(importController.loading.value == true)
    }

    override suspend fun handleResult(): Boolean {
        // Only an explicit false starts the import. A null (never set) or true value returns false
        // without importing.
        if (importController.loading.value == false) {
            importController.runImport()
            return true
        }
        return false
    }

    fun updateVisibility(show: Boolean) {
        // Observers or onResume can call this before onViewCreated has bound the views. In that
        // case it returns without doing anything.
        if (!::mainView.isInitialized || !::progressView.isInitialized) {
            return
        }
        if (show) {
            mainView.visibility = View.GONE
            progressView.visibility = View.VISIBLE
            importController.copyState
            val tag = ProgressDialogFragment::class.java.name
            // The tag check keeps repeated show calls from adding a second progress fragment.
            if (childFragmentManager.findFragmentByTag(tag) == null) {
                childFragmentManager.beginTransaction().apply {
                    add(progressView.id, importController.copyState, tag)
                    // The commit runs synchronously, so a later findFragmentByTag already sees the
                    // change. It is allowed even after state is saved.
                    commitNowAllowingStateLoss()
                }
            }
        } else {
            mainView.visibility = View.VISIBLE
            progressView.visibility = View.GONE
            importController.copyState.reset()
            importController.copyState
            val tag = ProgressDialogFragment::class.java.name
            val element = childFragmentManager.findFragmentByTag(tag)
            if (element != null) {
                childFragmentManager.beginTransaction().apply {
                    remove(element)
                    commitNowAllowingStateLoss()
                }
            }
        }
    }

    companion object {

        const val DEFAULT_SIZE_INDEX = 0

        @JvmStatic
        fun buildSizeOptions(): PartSizeOptions {
            // These are 1, 2 and 3 GiB: 2^30, 2^31 and 3 × 2^30 bytes.
            val sizeOptions = listOf(1073741824L, 2147483648L, 3221225472L)
            val labels = sizeOptions.map { DialogHelper.formatBytesOrKb(it) }
            // A short label shared by several sizes is replaced with the exact size
            val formattedLabels = sizeOptions.mapIndexed { index, size ->
                val label = labels[index]
                // A label is kept only if no other size formats to the same text. If two sizes
                // share a short label, both show the exact size.
                if (labels.count { duplicateLabel -> duplicateLabel == label } == 1) {
                    label
                } else {
                    DialogHelper.formatFileSize(size)
                }
            }
            val sizeLabels = formattedLabels + DialogHelper.getString2(R.string.ps3_part_size_custom)
            // -1 marks the custom entry appended last, so labels and values stay index-aligned:
            // four entries, custom at index 3.
            val sizeValues = sizeOptions + -1L
            // 3 GiB sits at index 2. DEFAULT_SIZE_INDEX is used only if that size is absent from
            // the list.
            val indexOfDefault = sizeOptions.indexOf(3221225472L)
            return PartSizeOptions(
                sizeLabels,
                sizeValues,
                if (indexOfDefault >= 0) indexOfDefault else DEFAULT_SIZE_INDEX,
            )
        }

        @JvmStatic
        fun showDirectoryPicker(actionButton: String, onCancel: () -> Unit, onSelect: () -> Unit) {
            DialogHelper.showAlert(
                DialogHelper.getString2(R.string.ps3_select_a_directory),
                actionButton,
                DialogHelper.getString2(R.string.ps3_ok),
                DialogHelper.getString2(R.string.ps3_cancel),
                PickerClickListener(onSelect, null, 0),
                FunctionSuspendAction(onCancel, null, 1),
                FunctionCallback(onCancel, 14),
            )
        }

        @JvmStatic
        fun showFilePicker(fragment: Ps3ToolsFragment, onSelect: () -> Unit) {
            val message = DialogHelper.getString2(R.string.ps3_pick_src_file)
            DialogHelper.showAlert(
                DialogHelper.getString2(R.string.ps3_select_a_file),
                message,
                DialogHelper.getString2(R.string.ps3_ok),
                DialogHelper.getString2(R.string.ps3_cancel),
                PickerClickListener(onSelect, null, 1),
                IntSuspendAction(1, null, 1),
                LazyValueSupplier(9),
            )
        }
    }
}
