/*
 * Collects a volume label, size, file system and cluster size for a new partition. The sector_size
 * and max_sectors arguments set the size limit. sizeValue holds the effective size in bytes, and
 * its observer keeps the OK button and cluster-size list in step. The size field and currentSize
 * track each other through updateSizeText and onSizeInputChanged, and isUpdating stops rewritten
 * text from being parsed back. OK hands the choice to dialogListener through
 * reportPartitionCreated, and as a Bundle to a parent fragment that is a DialogResultHandler.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.torbera.commons.MixButton
import com.torbera.commons.R
import java.util.ArrayList
import java.util.Locale
import kotlin.math.min
import kotlinx.coroutines.launch

class PartitionDialog : BaseStackableDialog() {

    lateinit var volumeLabelInput: EditText
    lateinit var sizeInput: EditText
    private lateinit var sizeUnitSpinner: Spinner
    private lateinit var customSizeCheckBox: CheckBox
    private lateinit var fileSystemSpinner: Spinner
    private lateinit var clusterSizeSpinner: Spinner
    private lateinit var okButton: MixButton
    private lateinit var cancelButton: MixButton

    private var sectorSize: Int = 0
    private var maxSize: Long = 0
    /**
     * Last custom size in bytes. It is kept while the checkbox is off, so checking it again
     * restores that size while sizeValue switches to maxSize.
     */
    private var currentSize: Long = 0
    private var dialogResult: Boolean = false

    private val sizeUnits = arrayOf("MB", "GB")
    private val fileSystemTypes = FileSystemType.entries.filter { it != FileSystemType.ANY }.toTypedArray()
    internal val volumeLabel = MutableLiveData("")

    /** Gets the new partition's sectorCount, fileSystem, volumeLabel and clusterSize when OK is pressed. */
    var dialogListener: (suspend (Map<String, Any?>) -> Unit)? = null
    private val sizeValue = MutableLiveData(0L)
    /**
     * True while the dialog itself rewrites the size field, so the text watcher skips parsing.
     */
    private var isUpdating = false

    /**
     * Smallest size accepted: 33,554,432 bytes. Typed values below it are kept as typed, and the OK
     * button stays off under it.
     */
    private val minSize = 32 * 1024 * 1024 // 32MB
    private val coroutineScope = ActionDispatcher(IoDispatcher)
    /**
     * Cluster sizes in bytes, indexed by cluster spinner position when OK reads them; 0 stands for
     * the default entry.
     */
    private val clusterSizes = ArrayList<Int>()

    override fun getLayoutId(): Int {
        return R.layout.create_partition_dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt gives 0 for a missing key, so 512 applies only when there are no
        // arguments; with max_sectors 1,000,000 and 512-byte sectors, maxSize is 512,000,000
        // bytes.
        sectorSize = arguments?.getInt("sector_size") ?: 512
        maxSize = (arguments?.getLong("max_sectors") ?: 0L) * sectorSize
        currentSize = maxSize

        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onDestroy() {
        coroutineScope.job.cancel(null)
        coroutineScope.channel.p(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Repeats on every resume, restoring focus and re-syncing the size controls' enabled state
        // and text with the checkbox.
        coroutineScope.launch(BackgroundTask {
            volumeLabelInput.requestFocus()
            sizeInput.isEnabled = customSizeCheckBox.isChecked
            sizeUnitSpinner.isEnabled = customSizeCheckBox.isChecked
            updateSizeText()
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        volumeLabelInput = view.findViewById(R.id.etVolumeLabel)
        sizeInput = view.findViewById(R.id.etSize)
        sizeUnitSpinner = view.findViewById(R.id.spinnerSizeType)
        customSizeCheckBox = view.findViewById(R.id.chkCustomPartitionSize)
        fileSystemSpinner = view.findViewById(R.id.spinnerFileSystemType)
        clusterSizeSpinner = view.findViewById(R.id.spinnerClusterSize)
        val clusterSizeLabel: TextView = view.findViewById(R.id.tvClusterSize)
        okButton = view.findViewById(R.id.btnOK)
        cancelButton = view.findViewById(R.id.btnCancel)

        // Volume label
        volumeLabelInput.addTextChangedListener(SizeTextWatcher {})
        volumeLabelInput.setOnEditorActionListener { _, _, _ ->
            false
        }

        // Size
        sizeValue.value = maxSize
        currentSize = maxSize

        // Units
        val unitsAdapter = FormatSpinnerAdapter(AppUtils.requireApplication(),
            android.R.layout.simple_spinner_item, sizeUnits, 4)
        sizeUnitSpinner.adapter = unitsAdapter
        // Position 1 is GB, the index that updateSizeText and onSizeInputChanged test for.
        sizeUnitSpinner.setSelection(1)

        // Filesystem
        fileSystemSpinner.adapter = FormatSpinnerAdapter(context ?: AppUtils.requireApplication(),
            android.R.layout.simple_spinner_item, fileSystemTypes, 3)
        fileSystemSpinner.setSelection(1)

        fileSystemSpinner.onItemSelectedListener =
            ItemSelectedListener { updateClusterSizes() }

        val onSizeChanged: (Long?) -> Unit = {
            updateOkButton()
            updateClusterSizes()
        }
        // LiveData.setValue notifies even for an equal value, so each set reruns both updates, and
        // updateClusterSizes rebuilds the cluster spinner and resets its selection.
        sizeValue.observeForever(Observer(onSizeChanged))

        updateClusterSizes()

        sizeInput.isEnabled = customSizeCheckBox.isChecked
        sizeUnitSpinner.isEnabled = customSizeCheckBox.isChecked
        sizeInput.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        updateSizeText()

        // Selects the whole text on any focus change, gained or lost.
        sizeInput.onFocusChangeListener = FocusChangeListener { hasFocus ->
            sizeInput.selectAll()
        }
        sizeInput.addTextChangedListener(SizeTextWatcher {
            // The field rewritten by updateSizeText (isUpdating) is not read back as a typed size.
            if (!isUpdating) onSizeInputChanged(it)
        })
        // Returning true consumes the editor action once focus is cleared.
        sizeInput.setOnEditorActionListener { v, _, _ ->
            v.clearFocus()
            true
        }

        // UI
        fun requestFocus() {
            volumeLabelInput.requestFocus()
        }

        view.setOnClickListener {
            requestFocus()
        }
        // Wraps requestFocus for the spinner touch, checkbox and button listeners below.
        val focusTask = SwitchTaskFunction {
            requestFocus()
        }
        fileSystemSpinner.setOnTouchListener(TouchListener(focusTask))
        clusterSizeSpinner.setOnTouchListener(TouchListener(focusTask))
        sizeUnitSpinner.setOnTouchListener(TouchListener(focusTask))

        customSizeCheckBox.setOnCheckedChangeListener(CheckedChangeListener(focusTask) {
            sizeInput.isEnabled = customSizeCheckBox.isChecked
            sizeUnitSpinner.isEnabled = customSizeCheckBox.isChecked
            // Turning custom size off makes maxSize effective; turning it on brings back
            // currentSize.
            sizeValue.value = if (customSizeCheckBox.isChecked) currentSize else maxSize
            updateSizeText()
            updateOkButton()
        })

        sizeUnitSpinner.onItemSelectedListener = ItemSelectedListener {
            updateSizeText()
        }

        cancelButton.setOnClickListener(DialogButtonListener(focusTask) {
            dismiss()
        })

        okButton.setOnClickListener(DialogButtonListener(focusTask) {
            dialogResult = true
            volumeLabel.value = volumeLabelInput.text.toString().trim()
            val fileSystem = fileSystemTypes.getOrNull(fileSystemSpinner.selectedItemPosition) ?: FileSystemType.FAT32
            // Integer division drops a partial sector: 1,610,612,736 bytes over 512 gives
            // 3,145,728 sectors.
            val sectors = (sizeValue.value ?: maxSize) / sectorSize
            val cluster = clusterSizes.getOrNull(clusterSizeSpinner.selectedItemPosition) ?: 0
            // Uses the app scope, not coroutineScope, whose job onDestroy cancels.
            AppUtils.getAppScope().launch { reportPartitionCreated(this@PartitionDialog, sectors, fileSystem, cluster) }
            (parentFragment as? DialogResultHandler)?.onDialogResult(arguments?.getInt("id", -1) ?: -1, NO_FLAGS,
                Bundle().also {
                    it.putSerializable("volume_label", volumeLabelInput.text.toString().trim())
                    // The Bundle carries the size in bytes, unlike the sector count sent to the
                    // listener, and the file system under table_type.
                    it.putLong("size", sizeValue.value ?: maxSize)
                    it.putSerializable("table_type", fileSystemTypes.getOrNull(fileSystemSpinner.selectedItemPosition) ?:
                        FileSystemType.FAT32)
                    it.putInt("cluster_size", clusterSizes.getOrNull(clusterSizeSpinner.selectedItemPosition) ?: 0)
                })
            dismiss()
        })

        updateOkButton()
    }

    private fun updateClusterSizes() {
        val fsType = fileSystemTypes.getOrNull(fileSystemSpinner.selectedItemPosition) ?: FileSystemType.FAT32
        // Looks the type up again by name among all entries, falling back to FAT32.
        val fileSystem = FileSystemType.entries.firstOrNull { it.name == fsType.name } ?: FileSystemType.FAT32
        val arr = ArrayList<String>()
        val estimatedSize = sizeValue.value ?: maxSize
        // Sizes are listed only above 2048 sectors, which is 1,048,576 bytes with 512-byte
        // sectors; smaller sizes show just the default entry.
        if (estimatedSize > 2048 * sectorSize) {
            val values = DiskImageOps.clusterSizes(fileSystem, estimatedSize, sectorSize)
            clusterSizes.clear()
            clusterSizes.addAll(values.toList())
            arr.addAll(values.map { it.formatBytesOrKb() })
        }
        // An empty list becomes a single default-value item mapped to cluster size 0.
        if (arr.isEmpty()) {
            arr.add(R.string.dialogs_default_value.string)
            clusterSizes.add(0)
        }
        val items = arr.toTypedArray()
        val adapter = FormatSpinnerAdapter(context ?: AppUtils.requireApplication(),
            android.R.layout.simple_spinner_item, items, 2)
        // Preselects the default cluster size for this file system and size, or the first entry
        // when it isn't listed; min keeps the position inside the adapter.
        var indexOf = clusterSizes.indexOf(DiskImageOps.defaultClusterSize(fileSystem, estimatedSize))
        if (indexOf < 0)
            indexOf = 0
        clusterSizeSpinner.adapter = adapter
        clusterSizeSpinner.setSelection(min(indexOf, adapter.count - 1))
    }

    private fun updateOkButton() {
        val sizeValue = sizeValue.value ?: 0L
        // With maxSize 512,000,000, a custom size enables OK only from 33,554,432 to 512,000,000
        // bytes; with custom size off sizeValue is maxSize, so a maxSize under minSize keeps OK
        // off either way.
        okButton.isEnabled = sizeValue >= minSize &&
                (sizeValue <= maxSize || !customSizeCheckBox.isChecked)
    }

    private fun updateSizeText() {
        val size = if (customSizeCheckBox.isChecked) currentSize else maxSize
        // Bytes over 2^30 for GB or 2^20 for MB, to two decimals with a '.' mark: 512,000,000
        // bytes shows as 0.48 GB or 488.28 MB.
        val s = if (sizeUnitSpinner.selectedItemPosition == 1)
            "%.2f".format(Locale.US, size / 1073741824.0)
        else
            "%.2f".format(Locale.US, size / 1048576.0)
        isUpdating = true
        sizeInput.setText(s)
        isUpdating = false
    }

    private fun onSizeInputChanged(s: String) {
        val minSizeBytes = minSize.toLong()
        // Clearing the field resets both sizes to maxSize and writes it back as text.
        if (s.isBlank()) {
            isUpdating = true
            if (sizeValue.value != maxSize) {
                sizeValue.value = maxSize
            }
            if (currentSize != maxSize) {
                currentSize = maxSize
            }
            updateSizeText()
            isUpdating = false
            updateOkButton()
            return
        }
        try {
            // Accepts ',' as the decimal mark. Unparseable text counts as 0, which is below the
            // minimum.
            val number = s.replace(',', '.').toDoubleOrNull() ?: 0.0
            // GB input gets one more factor of 1024 than MB: 1.5 GB gives 1,610,612,736 bytes and
            // 1.5 MB gives 1,572,864.
            val value = ((if (sizeUnitSpinner.selectedItemPosition == 1) number * 1024.0 else number) *
                    1024.0 * 1024.0).toLong()
            // Too large: both sizes clamp to maxSize and the field is rewritten to show the limit.
            if (value > maxSize) {
                isUpdating = true
                if (sizeValue.value != maxSize) {
                    sizeValue.value = maxSize
                }
                if (currentSize != maxSize) {
                    currentSize = maxSize
                }
                updateSizeText()
                isUpdating = false
            } else if (value < minSizeBytes) {
                // Below the minimum: the field keeps the typed text and the OK button stays off.
                if (sizeValue.value != value) {
                    sizeValue.value = value
                }
                if (currentSize != value) {
                    currentSize = value
                }
            } else {
                // The equality check skips a set that would rerun the sizeValue observer for
                // nothing.
                if (sizeValue.value != value) {
                    sizeValue.value = value
                }
                if (currentSize != value) {
                    currentSize = value
                }
            }
            updateOkButton()
        } catch (ignored: Throwable) {
            isUpdating = true
            updateSizeText()
            isUpdating = false
        }
    }

    companion object {
        const val NO_FLAGS = 0
    }
}

suspend fun reportPartitionCreated(dialog: PartitionDialog, sectorCount: Long, fileSystem: FileSystemType, clusterSize: Int) {
  // With no listener the report is dropped; the label comes from volumeLabel, which the OK handler
  // sets just before launching this.
  val listener = dialog.dialogListener ?: return
  val value = dialog.volumeLabel.value ?: ""
  listener(mapOf("sectorCount" to sectorCount, "fileSystem" to fileSystem, "volumeLabel" to value, "clusterSize" to clusterSize))
}
