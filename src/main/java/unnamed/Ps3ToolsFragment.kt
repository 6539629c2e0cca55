/*
 * Hosts the disc-image tool buttons and switches between that button layout and an embedded
 * progress fragment. Each button gets a PickerClickListener with its own index. The shared
 * ImportController's loading LiveData decides which view is visible, and modifyTask writes it.
 * Progress text goes to importController.copyState, which is also the fragment placed in the
 * progress container. The companion builds the part-size choices, reads PARAM.SFO from an image,
 * and shows the picker prompt dialogs.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.FragmentContainerView
import com.torbera.commons.MixButton
import com.torbera.commons.R
import com.torbera.usbtools.R as UsbR

class Ps3ToolsFragment(
) : BaseFragment() {

    /**
     * Reuses the process-wide ImportController when one exists, otherwise creates and stores one,
     * so a recreated fragment sees the same loading state and progress fragment.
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

    /** The running job's cancel flag: cleared when a job starts, set when the user confirms a cancel. */
    @Volatile @JvmField var initialized = false
    /**
     * Stays unevaluated until textColor() first reads it; the stored value must be an Int or the
     * cast throws.
     */
    private val textColorLazy = lazy<Any?>(LazyValueSupplier(10))
    fun textColor(): Int = textColorLazy.value as Int
    val cardBackgroundColor = lazy<Any?>(LazyValueSupplier(11))
    private val loadingObserver = ProgressCallback(this, 0)
    private val readyObserver = ProgressCallback(this, 1)
    val packageExtension = ".pkg"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(UsbR.layout.fragment_ps3, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Re-syncs the views with loading, because a job may start or end while the fragment is
        // not resumed; a null value counts as not loading.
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
        btnMake.setOnClickListener(PickerClickListener(this, 0))
        btnExtract.setOnClickListener(PickerClickListener(this, 1))
        btnPatch.setOnClickListener(PickerClickListener(this, 2))
        btnModify.setOnClickListener(PickerClickListener(this, 3))
        btnSplit.setOnClickListener(PickerClickListener(this, 4))
        btnSplitPkg.setOnClickListener(PickerClickListener(this, 5))
        btnJoin.setOnClickListener(PickerClickListener(this, 6))
        btnInfo.setOnClickListener(PickerClickListener(this, 7))
        // Both observers are bound to viewLifecycleOwner, so they stop with the view and are added
        // again on each onViewCreated without piling up.
        UsbDeviceManager.readingLiveData.observe(viewLifecycleOwner, ObserverWrapper(loadingObserver, 10))
        importController.loading.observe(viewLifecycleOwner, ObserverWrapper(readyObserver, 10))
        // Applies the current state at once, since loading may already hold a value before any
        // change arrives.
        updateVisibility(importController.loading.value == true)
    }

    /**
     * The import starts only when loading is exactly false; a null (never set) or true value
     * returns false without starting anything.
     */
    override suspend fun handleResult(): Boolean {
        if (importController.loading.value == false) {
            importController.runImport()
            return true
        }
        return false
    }

    fun updateVisibility(show: Boolean) {
        // The lateinit views exist only after onViewCreated; earlier calls return with no effect
        // instead of throwing.
        if (!::mainView.isInitialized || !::progressView.isInitialized) {
            return
        }
        if (show) {
            mainView.visibility = View.GONE
            progressView.visibility = View.VISIBLE
            importController.copyState
            val tag = ProgressDialogFragment::class.java.name
            // The tag check keeps repeated true values from stacking copies;
            // commitNowAllowingStateLoss runs at once, so the next lookup sees the fragment, and
            // does not throw after state is saved.
            if (childFragmentManager.findFragmentByTag(tag) == null) {
                childFragmentManager.beginTransaction().apply {
                    add(progressView.id, importController.copyState, tag)
                    commitNowAllowingStateLoss()
                }
            }
        } else {
            mainView.visibility = View.VISIBLE
            progressView.visibility = View.GONE
            // copyState is reset on every hide, even when no progress fragment is attached, so the
            // next job starts from a cleared state.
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

    /**
     * Starts or ends a job on the main thread: a start clears the cancel flag and shows the progress
     * view, whose cancel button asks before it sets the flag; an end hides it.
     */
    fun modifyTask(running: Boolean) {
        if (running) {
            initialized = false
            showProgress(0f, null)
        }
        // On a start, the cancel flag and zero progress are set before loading turns true, so the
        // view never shows a previous job's progress; LiveData.setValue must run on the main
        // thread.
        importController.loading.value = running
    }

    /** Shows [percent] (0 to 100) and [message] in the running job's progress view. */
    fun showProgress(percent: Float, message: String?) {
        // totalMax is fixed at 100, so percent is read against it, e.g. 42.5 shows as 42.5 of 100;
        // a new cancel callback is built on every update.
        @Suppress("UNCHECKED_CAST")
        importController.copyState.updateProgress(
            title = DialogHelper.getString2(R.string.services_writing),
            message = message,
            totalProgress = percent,
            totalMax = 100f,
            onCancel = CancelDialogContinuation(this, null, 1) as suspend () -> Unit,
        )
    }

    /** The make step after the game folder is picked: the output folder for the ISO named from PARAM.SFO. */
    fun onSourceFolderPicked(outcome: Outcome) {
        // The payload must be a DocumentFile or null, or the cast throws.
        val picked = outcome.payload as DocumentFile?
        // The flow continues only on SUCCESS with a picked folder. The ISO name falls back to
        // "PS3_GAME.iso" when no disc info is read.
        if (outcome.getStatus() == ResultStatus.SUCCESS && picked != null) {
            val fileName = Ps3IsoMaker.readIsoInfo(picked)?.suggestedName ?: "PS3_GAME.iso"
            // The picked folder and ISO name travel inside Ps3OutputDirAction, passed as the
            // picker's onSelect.
            showDirectoryPicker(DialogHelper.getString2(R.string.ps3_pick_out_dir), null, Ps3OutputDirAction(this, picked, fileName))
        }
    }

    /** The info dialog: the title line always, every other field only when PARAM.SFO has it. */
    fun showIsoInfo(info: Ps3GameInfo) {
        // A detached fragment has no activity, so no dialog is shown.
        val activity = activity ?: return
        val lines = ArrayList<String>()
        lines.add(DialogHelper.getString2(R.string.ps3_info_field_title) + ": " + info.title)
        info.titleId?.let { lines.add(DialogHelper.getString2(R.string.ps3_info_field_title_id) + ": " + it) }
        info.category?.let { lines.add(DialogHelper.getString2(R.string.ps3_info_field_category) + ": " + it) }
        info.appVersion?.let { lines.add(DialogHelper.getString2(R.string.ps3_info_field_app_version) + ": " + it) }
        info.version?.let { lines.add(DialogHelper.getString2(R.string.ps3_info_field_version) + ": " + it) }
        info.parentalLevel?.let { lines.add(DialogHelper.getString2(R.string.ps3_info_field_parental_level) + ": " + it) }
        // Resolution is printed in hex with a 0x prefix, e.g. 63 becomes "0x3f".
        info.resolution?.let { lines.add(DialogHelper.getString2(R.string.ps3_info_field_resolution) + ": 0x" + it.toString(16)) }
        info.requiredFirmware?.let { lines.add(DialogHelper.getString2(R.string.ps3_info_field_required_firmware) + ": " + it) }
        val dialog = AlertDialog.Builder(activity, R.style.MyDialogTheme)
            .setTitle(DialogHelper.getString2(R.string.ps3_info_iso))
            .setMessage(lines.joinToString("\n"))
            .setPositiveButton(DialogHelper.getString2(R.string.ps3_ok), null).create()
        dialog.show()
        DialogHelper.setAlertDialogWidth(dialog)
    }

    companion object {

        const val DEFAULT_SIZE_INDEX = 0

        @JvmStatic
        fun buildSizeOptions(): PartSizeOptions {
            // The sizes are 1, 2 and 3 GiB in bytes (1073741824 is 1024 cubed).
            val sizeOptions = listOf(1073741824L, 2147483648L, 3221225472L)
            val labels = sizeOptions.map { DialogHelper.formatFileSize(it) }
            // A short label shared by several sizes is replaced with the exact size
            val formattedLabels = sizeOptions.mapIndexed { index, size ->
                val label = labels[index]
                // A count of 1 means the label is unique; if two sizes both formatted to the same
                // text, both would show formatSizeWithBytes instead.
                if (labels.count { duplicateLabel -> duplicateLabel == label } == 1) {
                    label
                } else {
                    DialogHelper.formatSizeWithBytes(size)
                }
            }
            val sizeLabels = formattedLabels + DialogHelper.getString2(R.string.ps3_part_size_custom)
            // -1 marks the custom entry and keeps values aligned with labels: index 3 pairs the
            // custom label with -1.
            val sizeValues = sizeOptions + -1L
            // The default is 3 GiB, index 2; DEFAULT_SIZE_INDEX applies only if that size leaves
            // the list.
            val indexOfDefault = sizeOptions.indexOf(3221225472L)
            return PartSizeOptions(
                ArrayList(sizeLabels),
                ArrayList(sizeValues),
                if (indexOfDefault >= 0) indexOfDefault else DEFAULT_SIZE_INDEX,
            )
        }

        /**
         * The info step's reading: PARAM.SFO of the image that [device] opens, with its other parts
         * from [folder] when it is split.
         */
        @JvmStatic
        fun readIsoInfo(device: UriBlockDevice, folder: DocumentFile?): Ps3GameInfo {
            val accessor = IsoAccessor.openSplitParts(device, folder, false)
                // A missing split-parts directory is reported with its own string resource.
                ?: throw LocalizedException(R.string.services_ps3_patch_split_parts_missing, "split parts directory missing for .iso.0 input", null)
            // use closes the accessor after the read, also when the read throws.
            return accessor.use { IsoReader.readIsoParamSfo(it, device.getFileName()) }
        }

        @JvmStatic
        fun showDirectoryPicker(actionButton: String, onCancel: (() -> Any?)?, onSelect: () -> Any?) {
            // Both callbacks are wrapped in suspend lambdas and cast to Function1 to fit
            // showAlert; a null onCancel makes both cancel paths do nothing.
            @Suppress("UNCHECKED_CAST")
            DialogHelper.showAlert(
                DialogHelper.getString2(R.string.ps3_select_a_directory),
                actionButton,
                DialogHelper.getString2(R.string.ps3_ok),
                DialogHelper.getString2(R.string.ps3_cancel),
                (suspend { onSelect() }) as Function1<Any?, Any?>,
                (suspend { onCancel?.invoke() }) as Function1<Any?, Any?>,
                { onCancel?.invoke() },
            )
        }

        @JvmStatic
        fun showFilePicker(fragment: Ps3ToolsFragment, onSelect: () -> Any?) {
            val message = DialogHelper.getString2(R.string.ps3_pick_src_file)
            // Unlike showDirectoryPicker, this passes null for the cancel callback and
            // LazyValueSupplier(9) as the last one.
            @Suppress("UNCHECKED_CAST")
            DialogHelper.showAlert(
                DialogHelper.getString2(R.string.ps3_select_a_file),
                message,
                DialogHelper.getString2(R.string.ps3_ok),
                DialogHelper.getString2(R.string.ps3_cancel),
                (suspend { onSelect() }) as Function1<Any?, Any?>,
                null,
                LazyValueSupplier(9),
            )
        }
    }
}
