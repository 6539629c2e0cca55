/*
 * Dialog that gathers a volume label, file system type and cluster size for formatting a
 * partition. newInstance puts the label, volume size and sector size in the arguments and sets the
 * offered types, flag and result callback as fields. onViewCreated binds the views, prefills the
 * label, wires the listeners and selects FAT32 when it is offered. It then fills the cluster
 * spinner through updateClusterSizes, which rebuilds the sizes for the selected type. A job holder
 * on the main dispatcher gets a task on each resume and is cancelled and closed in onDestroy.
 */
package unnamed

import android.os.Bundle
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.torbera.commons.MixButton
import com.torbera.commons.R
import kotlinx.coroutines.Dispatchers

class FormatPartitionDialog : StackableDialogFragment() {
    lateinit var volumeLabelEdit: EditText
    lateinit var fileSystemSpinner: Spinner
    lateinit var clusterSizeSpinner: Spinner
    private lateinit var okButton: MixButton
    private lateinit var cancelButton: MixButton
    private var sectorSize: Int = 512
    @JvmField val volumeLabelLive = MutableLiveData<String>("")
    /**
     * Defaults to every FileSystemType except ANY; newInstance replaces it with the caller's
     * types, and file system spinner positions index into this array.
     */
    private var fileSystemTypes: Array<FileSystemType> = FileSystemType.entries.filter { it != FileSystemType.ANY }.toTypedArray()
    /**
     * Numeric cluster sizes backing the cluster spinner, refilled by updateClusterSizes; 0 is the
     * value added beside the default-value label.
     */
    @JvmField val clusterSizes = ArrayList<Int>()
    @JvmField var labelEdited: Boolean = false
    private val jobHolder: JobHolder
    var resultCallback: (suspend (Any?) -> Unit)? = null

    init {
        this.jobHolder = JobHolder(Dispatchers.Main)
    }

    /**
     * Returns 0 when there are no arguments, which keeps updateClusterSizes on its default-value
     * path.
     */
    fun getVolumeSize(): Long = arguments?.getLong("volume_size") ?: 0L

    fun updateClusterSizes() {
        // A position outside the array, such as Spinner's -1 for no selection, falls back to
        // FAT32.
        val selectedType = fileSystemTypes.getOrNull(fileSystemSpinner.selectedItemPosition)
            ?: FileSystemType.FAT32
        val fsType = FileSystemType.entries.find { it.name == selectedType.name } ?: FileSystemType.FAT32
        
        val sizes = ArrayList<String>()
        // Sizes are computed only for volumes larger than 2048 sectors; with 512-byte sectors that
        // is 1,048,576 bytes.
        if (getVolumeSize() > sectorSize * 2048) {
            val clusterSizesLong = DiskImageOps.clusterSizes(fsType, getVolumeSize(), sectorSize)
            clusterSizes.clear()
            clusterSizes.addAll(CollectionUtils.toList(clusterSizesLong))
            clusterSizesLong.forEach { sizes.add(DialogHelper.formatBytesOrKb(it)) }
        }
        
        // With no computed sizes the spinner still gets one entry: a default-value label, with 0
        // appended as its number.
        if (sizes.isEmpty()) {
            sizes.add(DialogHelper.getString2(R.string.dialogs_default_value))
            clusterSizes.add(0)
        }
        
        val adapter = FormatSpinnerAdapter(
            getContext() ?: AppUtils.requireApplication(),
            android.R.layout.simple_spinner_item,
            sizes.toTypedArray(),
            5
        )
        
        // Selects the default cluster size for the type: sizes [4096, 8192, 16384] with default
        // 8192 give position 1, and a default missing from the list gives 0.
        val position = clusterSizes.indexOf(DiskImageOps.defaultClusterSize(fsType, getVolumeSize())).coerceAtLeast(0)
        
        clusterSizeSpinner.adapter = adapter
        // Clamped to the adapter's last item so the selection never points past the labels shown.
        clusterSizeSpinner.setSelection(position.coerceAtMost(adapter.count - 1))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to 512 only when there are no arguments; a Bundle lacking the key yields 0.
        sectorSize = arguments?.getInt("sector_size") ?: 512
        dialog?.apply {
            window?.requestFeature(android.view.Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(
                android.graphics.Color.TRANSPARENT
            ))
        }
    }

    override fun onDestroy() {
        // Cancels the holder's job and closes its channel before the fragment itself is destroyed.
        jobHolder.job.cancel(null)
        jobHolder.scope.close(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the SuspendTask is queued again each time
        // the dialog returns to the foreground.
        jobHolder.launch(SuspendTask(this, null, 13))
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        volumeLabelEdit = view.findViewById(R.id.etVolumeLabel)
        fileSystemSpinner = view.findViewById(R.id.spinnerFileSystemType)
        clusterSizeSpinner = view.findViewById(R.id.spinnerClusterSize)
        val clusterSizeText = view.findViewById<TextView>(R.id.tvClusterSize)
        okButton = view.findViewById(R.id.btnOK)
        cancelButton = view.findViewById(R.id.btnCancel)
        
        val volumeLabel = arguments?.getString("volume_label")
        if (!volumeLabel.isNullOrEmpty()) {
            // Text and LiveData are set only for a non-empty label, leaving the empty-string
            // default otherwise.
            volumeLabelEdit.setText(arguments?.getString("volume_label"))
            volumeLabelLive.value = arguments?.getString("volume_label")
        }
        
        // The watcher is attached after the prefill, so setting the initial text does not reach
        // it.
        volumeLabelEdit.addTextChangedListener(VolumeLabelWatcher(this, 0))
        volumeLabelEdit.setOnEditorActionListener(EditorActionListener(this, 2))
        
        view.setOnClickListener(ViewClickListener4(this, 18))

        // One SwitchTaskFunction is shared by both spinners' touch listeners and both buttons'
        // click listeners.
        val invokeOnTouchListener = SwitchTaskFunction(this, view, 4)
        fileSystemSpinner.setOnTouchListener(InvokeOnTouchListener(invokeOnTouchListener, 0))
        clusterSizeSpinner.setOnTouchListener(InvokeOnTouchListener(invokeOnTouchListener, 1))
        
        val fsAdapter = FormatSpinnerAdapter(
            getContext() ?: AppUtils.requireApplication(),
            android.R.layout.simple_spinner_item,
            fileSystemTypes,
            6
        )
        fileSystemSpinner.adapter = fsAdapter
        
        val defaultIndex = fileSystemTypes.indexOfFirst { it == FileSystemType.FAT32 }
        // If the offered types lack FAT32, the index is -1 and the first type is selected.
        fileSystemSpinner.setSelection(defaultIndex.coerceAtLeast(0))
        
        fileSystemSpinner.onItemSelectedListener = ItemSelectedListener2(this, 3)
        
        // Runs after the default selection is set, so the first cluster list matches it.
        updateClusterSizes()
        
        cancelButton.setOnClickListener(DialogClickListener3(invokeOnTouchListener, this, 0))
        okButton.setOnClickListener(DialogClickListener3(invokeOnTouchListener, this, 1))
        
        okButton.isEnabled = true
    }

    override fun getLayoutId(): Int = R.layout.format_partition_dialog

    companion object {
        /** Read (unused) by the dialog's Java listeners where they touch the companion. */
        @JvmField val dialogCode = 0
        @JvmField val INSTANCE = 0

        /**
         * The format dialog of the partition manager (PartitionActionListener action 1): [name] and
         * [volumeSize] of the partition, the [types] offered; [skipSizeChecks] turns off the FAT size
         * limits; OK hands {volumeLabel, fileSystem, clusterSize} to [onResult].
         */
        @JvmStatic
        fun newInstance(name: String?, volumeSize: Long, sectorSize: Int, types: Array<FileSystemType>,
                        skipSizeChecks: Boolean, onResult: suspend (Any?) -> Unit): FormatPartitionDialog =
            FormatPartitionDialog().apply {
                arguments = Bundle().apply {
                    putString("volume_label", name)
                    putLong("volume_size", volumeSize)
                    putInt("sector_size", sectorSize)
                }
                // The types, flag and callback live in fields, not in the arguments Bundle.
                fileSystemTypes = types
                labelEdited = skipSizeChecks
                resultCallback = onResult
            }
    }
}

/** The dialog's job queue (its scope's channel is closed with the dialog). */
typealias JobHolder = ActionDispatcher

val ActionDispatcher.scope get() = channel
