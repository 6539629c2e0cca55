/*
 * Shows a title-less, transparent dialog that collects a file name, volume label, size with a
 * unit, and a file system type. onViewCreated binds the views, input filters, text watchers and
 * button listeners. onResume registers three LiveData observers and launches a BackgroundTask
 * through actionDispatcher. onDestroy removes those observers, then cancels and closes the
 * dispatcher. Watchers, observers and listeners are told apart by the index passed to them, so
 * each index must stay with the same field or button.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.Spinner

import androidx.lifecycle.MutableLiveData

import com.torbera.commons.MixButton
import com.torbera.commons.R
import kotlinx.coroutines.Dispatchers

class CreateFileSystemDialog : StackableDialogFragment() {
    /**
     * Bound in onViewCreated; reading any of these view fields before that throws
     * UninitializedPropertyAccessException.
     */
    @Volatile lateinit var fileNameEditText: EditText
    @Volatile lateinit var volumeLabelEditText: EditText
    @Volatile lateinit var fileSizeEditText: EditText
    @Volatile lateinit var sizeTypeSpinner: Spinner
    @Volatile lateinit var fileSystemSpinner: Spinner
    @Volatile lateinit var okButton: MixButton
    @Volatile lateinit var cancelButton: MixButton
    var multiStepCoroutine: MultiStepCoroutine? = null
    /**
     * Runs on the main dispatcher; onDestroy cancels its job and closes its channel.
     */
    val actionDispatcher = ActionDispatcher(Dispatchers.Main)
    /**
     * The order matters: onViewCreated selects index 1, so the size spinner starts on GB.
     */
    val sizeUnits = arrayOf("MB", "GB")
    val fileSystemTypes = getFileSystemTypes()
    val nameData = MutableLiveData("")
    val volumeLabelData = MutableLiveData("")
    val sizeData = MutableLiveData(0L)
    /**
     * Indices 0, 1 and 2 go with name, size and volume label; onResume attaches each observer to
     * the LiveData of the same field.
     */
    val nameObserver = TextObserver(this, 0)
    val sizeObserver = TextObserver(this, 1)
    val volumeLabelObserver = TextObserver(this, 2)

    @JvmName("fileSystemTypeChoices") // fileSystemTypes' getter has the JVM name getFileSystemTypes
    private fun getFileSystemTypes(): Array<FileSystemType2> {
        // FAT16 and the ANY placeholder are left out of the choices; every other FileSystemType2 entry stays, in
        // declaration order.
        return FileSystemType2.entries.filterNot { it == FileSystemType2.FAT16 || it == FileSystemType2.ANY }
            .toTypedArray()
    }

    /**
     * requestFeature must run before the dialog's content is set, which is why the window is
     * styled here rather than in onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Observers added with observeForever are not removed by the lifecycle, so they are removed
     * here by hand before the dispatcher is shut down and super runs.
     */
    override fun onDestroy() {
        volumeLabelData.removeObserver(
            ObserverWrapper(volumeLabelObserver, 4)
        )
        sizeData.removeObserver(
            ObserverWrapper(sizeObserver, 4)
        )
        nameData.removeObserver(
            ObserverWrapper(nameObserver, 4)
        )
        actionDispatcher.job.cancel(null)
        actionDispatcher.channel.close(null)
        super.onDestroy()
    }

    /**
     * Each observer is removed before it is observed again, so a second resume does not leave two
     * registrations, as long as ObserverWrapper instances built from the same observer and mode
     * match on removal.
     */
    override fun onResume() {
        super.onResume()
        volumeLabelData.removeObserver(
            ObserverWrapper(volumeLabelObserver, 4)
        )
        volumeLabelData.observeForever(
            ObserverWrapper(volumeLabelObserver, 4)
        )
        sizeData.removeObserver(
            ObserverWrapper(sizeObserver, 4)
        )
        sizeData.observeForever(
            ObserverWrapper(sizeObserver, 4)
        )
        nameData.removeObserver(
            ObserverWrapper(nameObserver, 4)
        )
        nameData.observeForever(
            ObserverWrapper(nameObserver, 4)
        )
        actionDispatcher.launch(BackgroundTask(this, null, 4))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The !! makes a layout that lacks any of these ids fail here with a NullPointerException.
        fileNameEditText = view.findViewById(R.id.etFileName)!!

        volumeLabelEditText = view.findViewById(R.id.etVolumeLabel)!!

        fileSizeEditText = view.findViewById(R.id.etFileSize)!!

        sizeTypeSpinner = view.findViewById(R.id.spinnerSizeType)!!

        fileSystemSpinner = view.findViewById(R.id.spinnerFileSystemType)!!

        okButton = view.findViewById(R.id.btnOK)!!

        cancelButton = view.findViewById(R.id.btnCancel)!!

        // Only the name and size fields get filters and watchers; the name is capped at 24
        // characters.
        fileNameEditText.filters =
            arrayOf(CustomInputFilter(0), InputFilter.LengthFilter(24))

        fileNameEditText.addTextChangedListener(TextInputWatcher(this, 0))

        // Capped at 3 characters: typing "512" fits, but the fourth character of "1024" is
        // dropped.
        fileSizeEditText.filters =
            arrayOf(CustomInputFilter(1), InputFilter.LengthFilter(3))

        fileSizeEditText.addTextChangedListener(TextInputWatcher(this, 1))

        sizeTypeSpinner.adapter = FormatSpinnerAdapter(
            AppUtils.requireApplication(),
            android.R.layout.simple_spinner_item,
            sizeUnits,
            1
        )

        sizeTypeSpinner.setSelection(1)

        fileSystemSpinner.adapter = FormatSpinnerAdapter(
            AppUtils.requireApplication(),
            android.R.layout.simple_spinner_item,
            fileSystemTypes,
            0
        )

        // FAT32 is kept by the FAT16/ANY filter, so indexOfFirst finds a real position instead of
        // -1.
        fileSystemSpinner.setSelection(
            fileSystemTypes.indexOfFirst { it == FileSystemType2.FAT32 }
        )

        // Only the size unit spinner gets a selection listener; the file system spinner's choice
        // is not reported through one here.
        sizeTypeSpinner

            .onItemSelectedListener = ItemSelectedListener2(this, 0)

        // Index 0 goes to cancel and 1 to OK in the shared ItemActionListener.
        cancelButton.setOnClickListener(ItemActionListener(this, 0))

        okButton.setOnClickListener(ItemActionListener(this, 1))

        okButton.isEnabled = false

        super.onViewCreated(view, savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_create_file_system_dialog
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
