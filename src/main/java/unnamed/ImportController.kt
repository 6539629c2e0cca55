package unnamed

import androidx.lifecycle.MutableLiveData

class ImportScope {

    var pickerState: ProgressDialogFragment? = null

    var copyState: ProgressDialogFragment2? = null

    var session: FileSystemAccess? = null

    var busy = false

    var startedAt = 0L

    var cancelled = false

    var worker: WorkerHandle? = null

    val loading = MutableLiveData(false)

    // Created but never stored
    init {
        MutableLiveData<Any?>(null)
        MutableLiveData<Long?>(0L)
        MutableLiveData<Any?>(null)
        ArrayList<Any?>()
        MutableLiveData<Any?>(null)
    }

    val selectedFile = MutableLiveData<String?>(null)

    val progressValue = MutableLiveData<Float?>(null)

    val status = MutableLiveData<String?>(null)

    var queueA = BufferedEventListener()

    var queueB = BufferedEventListener()

    val listA = ArrayList<Any?>()

    val listB = ArrayList<Any?>()

    var index = -1

    val entries = ArrayList<Any?>()

    val copyMessage = MutableLiveData<String?>(null)

    val vcdList = MutableLiveData<List<String>?>(null)

    suspend fun runImport() {
        Coroutines.withContext(TaskDispatcher, ScopeTask(this, null, 18))
        // The shared instance is cleared only after withContext returns normally. If it throws,
        // instance stays set.
        instance = null
    }

    /**
     * Created on the first call and reused after that, so every caller shares one picker dialog.
     */
    fun getPickerState(): ProgressDialogFragment {
        var dialog = pickerState
        if (dialog == null) {
            dialog = ProgressDialogFragment()
            pickerState = dialog
        }
        return dialog
    }

    /** Lazily initialises and returns the copy dialog. */
    fun getCopyState(): ProgressDialogFragment2 {
        // The shared args are reset only when a new dialog is built. A reused dialog keeps
        // whatever state it already had.
        var dialog = copyState
        if (dialog == null) {
            // Clear the shared dialog state before a new dialog is created
            ProgressDialogArgs.title = null
            ProgressDialogArgs.message = null
            ProgressDialogArgs.progress = null
            ProgressDialogArgs.maxProgress = null
            ProgressDialogArgs.positiveButton = null
            ProgressDialogArgs.negativeButton = null
            ProgressDialogArgs.totalSize = null
            ProgressDialogArgs.cancelable = false
            ProgressDialogArgs.onCancel = null
            dialog = ProgressDialogFragment2()
            copyState = dialog
        }
        return dialog
    }

    companion object {
        @JvmField
        var instance: ImportScope? = null
    }
}
