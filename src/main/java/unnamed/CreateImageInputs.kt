package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The create-image dialog's size in bytes: the size field's number in the unit its spinner shows
 * (0 MB, 1 GB); 0 while the field is empty.
 */
internal fun CreateFileSystemDialog.enteredSize(): Long {
    val number = fileSizeEditText.text.toString().toLongOrNull() ?: 0L
    return number * (if (sizeTypeSpinner.selectedItemPosition == 0) 1048576L else 1073741824L)
}

/** Observes the create-image dialog's name (0), size (1) and label (2): OK is enabled once a name and a size are set. */
class TextObserver(private val dialog: CreateFileSystemDialog, private val kind: Byte) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (!dialog.isAdded || dialog.view == null) return
        dialog.okButton.isEnabled = !dialog.nameData.value.isNullOrBlank() && (dialog.sizeData.value ?: 0L) > 0L
    }
}

/** Copies the create-image dialog's name (0) or size (1) field into its LiveData as the user types. */
class TextInputWatcher(private val dialog: CreateFileSystemDialog, private val kind: Byte) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        if (kind.toInt() == 0) dialog.nameData.value = s?.toString()?.trim().orEmpty()
        else dialog.sizeData.value = dialog.enteredSize()
    }
}

/**
 * The create-image dialog's buttons: 0 cancels; 1 closes it and hands the name, size in bytes,
 * file system and label to its next step (MultiStepCoroutine kind 8).
 */
class ItemActionListener(private val dialog: CreateFileSystemDialog, private val kind: Byte) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
        if (kind.toInt() != 1) return
        val type = dialog.fileSystemTypes.getOrNull(dialog.fileSystemSpinner.selectedItemPosition) ?: FileSystemType2.FAT32
        val answer = mapOf(
            "name" to dialog.nameData.value.orEmpty(),
            "size" to (dialog.sizeData.value ?: 0L),
            "fileSystem" to type.name,
            "volumeLabel" to dialog.volumeLabelEditText.text.toString(),
        )
        val next = dialog.multiStepCoroutine ?: return
        AppUtils.getAppScope().launch(Dispatchers.Main) {
            suspendCoroutineUninterceptedOrReturn<Any?> { next.invoke(answer, it) }
        }
    }
}
