/*
 * Drives the game converter screen, where the user picks a source format, a source file or BIN/CUE
 * folder, and an output folder. Picker results arrive through deliverResultSafely and
 * readDocumentTask. They are checked and stored through setSourceFile or destFile, then
 * updateConvertButton and updateVcdOptionsVisibility refresh the form. While the shared
 * ImportController reports loading, the form is hidden and the controller's progress fragment is
 * mounted in the progress container; when loading ends, that fragment is reset and removed. The
 * top-level helpers hand converters that progress fragment and a cancel test tied to
 * conversionJob.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.radiobutton.MaterialRadioButton
import com.torbera.commons.MixButton
import com.torbera.commons.R as CommonsR
import com.torbera.usbtools.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The pickers fill the source, companion file, source size and output folder fields, and
 * updateConvertButton reads them. conversionJob is cancelled when the view is destroyed.
 */
class GameConverterFragment : BaseFragment() {

    companion object {
        // Shared controller instance, created on first use
        fun importController(): ImportController {
            // Reuses ImportController.instance if it is set, or else creates and stores one, so
            // every call here shares one controller, its loading state and its progress fragment.
            var controller = ImportController.instance
            if (controller == null) {
                controller = ImportController()
                ImportController.instance = controller
            }
            return controller
        }

        /** ConvertGame's name for the shared controller (its getConsumer() is the progress dialog). */
        @JvmStatic
        fun getConverterInstance(): ImportController = importController()
    }

    /**
     * Re-read on every access and may be null, so setLoading checks it again before starting a
     * transaction.
     */
    private val activityFragmentManager get() = getActivityFragmentManager()

    lateinit var mainView: ConstraintLayout
    lateinit var progressView: View
    lateinit var sourceFormatSpinner: Spinner
    lateinit var destFormatSpinner: Spinner
    lateinit var btnPickSource: MixButton
    lateinit var tvSourcePath: TextView
    lateinit var btnPickDest: MixButton
    lateinit var tvDestPath: TextView
    lateinit var cardVcdOptions: LinearLayout
    lateinit var rbGapPlus: MaterialRadioButton
    lateinit var rbGapMinus: MaterialRadioButton
    lateinit var btnConvert: MixButton
    @JvmField
    var sourceFile: DocumentFile? = null
    @JvmField
    var cueFile: DocumentFile? = null
    @JvmField
    var sourceSize: Long = 0L
    @JvmField
    var destFile: DocumentFile? = null
    var conversionJob: Job? = null

    /**
     * Starts at the first ConversionType entry, which is the row the source spinner selects at
     * index 0.
     */
    val sourceFormatFlow: MutableStateFlow<ConversionType> by lazy {
        MutableStateFlow(ConversionType.entries.first())
    }
    val destFormatFlow: MutableStateFlow<ConversionType> by lazy {
        MutableStateFlow(ConversionType.ISO)
    }

    // Target formats that each source format can be converted to
    val compatibleFormats: Map<ConversionType, List<ConversionType>> = mapOf(
        ConversionType.BIN_CUE to listOf(ConversionType.ISO, ConversionType.VCD, ConversionType.CHD),
        ConversionType.ISO   to listOf(ConversionType.ZSO, ConversionType.CSO, ConversionType.CHD, ConversionType.VCD),
        ConversionType.VCD   to listOf(ConversionType.ISO, ConversionType.BIN_CUE),
        ConversionType.ZSO   to listOf(ConversionType.ISO, ConversionType.CSO),
        ConversionType.CSO   to listOf(ConversionType.ISO, ConversionType.ZSO),
        ConversionType.CHD   to listOf(ConversionType.ISO, ConversionType.BIN_CUE)
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_game_converter, container, false)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainView = view.findViewById(R.id.mainView)
        progressView = view.findViewById(R.id.progressView)
        sourceFormatSpinner = view.findViewById(R.id.source_format_spinner)
        destFormatSpinner = view.findViewById(R.id.dest_format_spinner)
        btnPickSource = view.findViewById(R.id.btn_pick_source)
        tvSourcePath = view.findViewById(R.id.tv_source_path)
        btnPickDest = view.findViewById(R.id.btn_pick_dest)
        tvDestPath = view.findViewById(R.id.tv_dest_path)
        cardVcdOptions = view.findViewById(R.id.card_vcd_options)
        rbGapPlus = view.findViewById(R.id.rb_gap_plus)
        rbGapMinus = view.findViewById(R.id.rb_gap_minus)
        btnConvert = view.findViewById(R.id.btn_convert)

        // Rows are the ConversionType labels in entry order, so getSourceFormat can map a selected
        // label back to its entry.
        val labels = ConversionType.entries.map { it.label }
        val adapter = FormatSpinnerAdapter(labels, this, AppUtils.requireApplication())
        sourceFormatSpinner.adapter = adapter
        sourceFormatSpinner.setSelection(0)

        sourceFormatSpinner.onItemSelectedListener = FormatSelectedListener(this)

        // Each button gets its own click action, selected by index
        btnPickSource.setOnClickListener(ConvertClickListener(this, 0))

        btnPickDest.setOnClickListener(ConvertClickListener(this, 1))

        btnConvert.setOnClickListener(ConvertClickListener(this, 2))

        // Observing with viewLifecycleOwner ties updates to this view's lifetime; each change
        // swaps between the form and the progress view.
        importController().loading.observe(viewLifecycleOwner) { isImporting ->
            setLoading(isImporting)
        }
        // Applies the current state at once, and an unset value counts as not loading.
        setLoading(importController().loading.value ?: false)
    }

    override suspend fun handleResult(): Boolean = onBackRequested()

    /**
     * Returns true only when loading is exactly false, after calling runImport. While loading, or
     * while the value is still null, it returns false.
     */
    suspend fun onBackRequested(): Boolean {
        if (importController().loading.value == false) {
            importController().runImport()
            return true
        }
        return false
    }

    /**
     * True hides the form and mounts the controller's progress fragment in progressView. False
     * shows the form, resets that fragment and unmounts it.
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            mainView.visibility = View.GONE
            progressView.visibility = View.VISIBLE

            val converterController = importController().copyState
            val converterTag =
                ProgressDialogFragment::class.java.name

            // Looked up by the same class-name tag used when adding, so a copy left from an
            // earlier call is found and removed first.
            val converterFragment: Fragment? = activityFragmentManager?.findFragmentByTag(converterTag)
            val activityManager = activityFragmentManager
            activityManager ?: return


            val frameId = progressView.id
            activityManager.beginTransaction().let {
                if (converterFragment != null) {
                    it.remove(converterFragment)
                }
                // If the controller's fragment is already added to this manager but is not the one
                // found by tag, it is removed as well, because adding an already-added fragment
                // throws.
                if (
                    converterController != converterFragment
                    &&
                    converterController.isAdded
                    &&
                    converterController.parentFragmentManager == activityFragmentManager
                ) {
                    it.remove(importController().copyState)
                }

                it.add(
                    frameId,
                    importController().copyState,
                    converterTag
                )
                // Committed synchronously with state loss allowed, so the progress fragment is in
                // place before this returns even after state was saved.
                it.commitNowAllowingStateLoss()
            }
        } else {
            mainView.visibility = View.VISIBLE
            progressView.visibility = View.GONE

            // Reset runs before the lookup, so it happens even when no tagged fragment is found.
            importController().copyState.reset()

            val fragTag = ProgressDialogFragment::class.java.name
            val frag = activityFragmentManager?.findFragmentByTag(fragTag) ?: return
            val activityManager = activityFragmentManager ?: return

            activityManager.beginTransaction()
                .remove(frag)
                .commitNowAllowingStateLoss()
        }
    }

    fun getSourceFormat(): ConversionType? {
        // Maps the selected label back to its entry; returns null when nothing is selected or no
        // label matches.
        val selectedLabel = sourceFormatSpinner.selectedItem?.toString() ?: ""
        return ConversionType.entries.find { it.label == selectedLabel }
    }

    fun getDestFormat(): ConversionType? {
        val selectedLabel = destFormatSpinner.selectedItem?.toString() ?: ""
        return ConversionType.entries.find { it.label == selectedLabel }
    }

    fun onSourceFilePicked(uri: Uri) {
        val src = getSourceFormat() ?: return
        val doc = DocumentFile.fromSingleUri(AppUtils.requireApplication(), uri)
        val fileName = doc?.name ?: ""
        // Only the extension is checked, case-insensitively. For BIN_CUE a single picked file must
        // be the .bin: game.BIN passes and game.cue is rejected.
        val isMatchingFormat = when (src) {
            ConversionType.ISO -> fileName.endsWith(".iso", ignoreCase = true)
            ConversionType.BIN_CUE -> fileName.endsWith(".bin", ignoreCase = true)
            ConversionType.VCD -> fileName.endsWith(".vcd", ignoreCase = true)
            ConversionType.ZSO -> fileName.endsWith(".zso", ignoreCase = true)
            ConversionType.CSO -> fileName.endsWith(".cso", ignoreCase = true)
            ConversionType.CHD -> fileName.endsWith(".chd", ignoreCase = true)
        }
        // On a mismatch or an unreadable document, an alert is shown and any earlier source is
        // cleared, which also disables the convert button again.
        if (!isMatchingFormat || doc == null) {
            DialogHelper.showAlert(
                DialogHelper.getString2(CommonsR.string.game_converter_error),
                DialogHelper.getString2(CommonsR.string.game_converter_unsupported_file),
                DialogHelper.getString2(CommonsR.string.game_converter_ok)
            )
            resetSelection()
            return
        }
        // The length is read on the IO dispatcher, then fields and views are updated on Main. The
        // document is passed as its own companion and is never a .cue, so cueFile ends up null.
        lifecycleScope.launch(Dispatchers.IO) {
            val size = doc.length()
            withContext(Dispatchers.Main) {
                setSourceFile(doc, doc, size)
            }
        }
    }

    fun resetSelection() {
        sourceFile = null
        cueFile = null
        sourceSize = 0L
        // Fields are cleared first, so a reset before the views are bound still drops the
        // selection.
        if (!::tvSourcePath.isInitialized) return
        tvSourcePath.text = DialogHelper.getString2(CommonsR.string.game_converter_not_selected)
        updateConvertButton()
        updateVcdOptionsVisibility()
    }

    fun updateVcdOptionsVisibility() {
        val dst = getDestFormat()
        val srcFormat = getSourceFormat()
        // A .cue source with a companion only comes from a BIN/CUE folder pick. So the card shows
        // only for destination VCD, source BIN_CUE and a folder pick; single-file picks never show
        // it.
        val hasCue = cueFile != null && sourceFile?.name?.endsWith(".cue", ignoreCase = true) == true
        val isVcdWithCue = dst == ConversionType.VCD && hasCue && srcFormat == ConversionType.BIN_CUE
        cardVcdOptions.visibility = if (isVcdWithCue) View.VISIBLE else View.GONE
    }

    fun setSourceFile(
        source: DocumentFile,
        companionFile: DocumentFile,
        size: Long
    ) {
        // cueFile keeps the companion only for a .cue source; any other source clears it.
        val isCue = source.name?.endsWith(".cue", ignoreCase = true) == true
        sourceFile = source
        cueFile = if (isCue) companionFile else null
        sourceSize = size
        tvSourcePath.text = DialogHelper.getFormattedString(
            CommonsR.string.game_converter_source_with_size,
            source.name,
            DialogHelper.formatFileSize(
                size
            )
        )
        updateConvertButton()
        updateVcdOptionsVisibility()
    }

    /** A source file from the file picker (FileCopyLauncher, even kinds). */
    fun deliverResultSafely(file: UriBlockDevice, mode: Byte) {
        onSourceFilePicked(file.uri)
    }

    /**
     * A folder from the folder picker (FileCopyLauncher, odd kinds): mode 1 the output folder,
     * mode 2 a BIN/CUE source folder, whose .cue is the source and whose .bin goes with it.
     */
    fun readDocumentTask(folder: DocumentFile, mode: Byte) {
        // Mode 1 sets the output folder, and every other mode is treated as a BIN/CUE source
        // folder.
        if (mode.toInt() == 1) {
            destFile = folder
            tvDestPath.text = folder.name
            updateConvertButton()
            return
        }
        val files = folder.listFiles()
        // The first .cue and the first .bin in listing order are taken; other pairs in the folder
        // are ignored.
        val cue = files.firstOrNull { it.name?.endsWith(".cue", ignoreCase = true) == true }
        val bin = files.firstOrNull { it.name?.endsWith(".bin", ignoreCase = true) == true }
        if (cue == null || bin == null) {
            DialogHelper.showAlert(
                DialogHelper.getString2(CommonsR.string.game_converter_error),
                DialogHelper.getString2(CommonsR.string.game_converter_the_required_files_are_missing),
                DialogHelper.getString2(CommonsR.string.game_converter_ok)
            )
            resetSelection()
            return
        }
        // The .cue becomes the source and the .bin the companion held in cueFile. The size shown
        // is the .bin's length: a folder with game.cue and a 700 MB game.bin shows game.cue with
        // 700 MB.
        setSourceFile(cue, bin, bin.length())
    }

    fun updateConvertButton() {
        // Needs both a source and an output folder; the chosen formats are not checked here.
        btnConvert.isEnabled = sourceFile != null && destFile != null
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cancelling sets isCancelled, which the cancel test built by ProgressCallback reads.
        conversionJob?.cancel()
    }
}

/** The progress dialog that ConvertGame hands to each converter. */
fun ImportController.getConsumer(): ProgressDialogFragment = copyState

/**
 * The cancel test that ConvertGame hands to each converter (kind = its branch): the conversion stops
 * once the screen's conversion job is cancelled.
 */
fun ProgressCallback(fragment: GameConverterFragment, kind: Byte): CancelCheck =
    CancelCheck({ fragment.conversionJob?.isCancelled == true }, kind.toInt())

/** The converter's format spinners: one row per label. */
fun FormatSpinnerAdapter(labels: List<String>, fragment: GameConverterFragment, context: android.content.Context) =
    FormatSpinnerAdapter(context, android.R.layout.simple_spinner_item, labels.toTypedArray(), 0)
