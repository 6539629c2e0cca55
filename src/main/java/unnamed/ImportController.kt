package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * The state that every job screen shares (MainActivity's ng1): the busy flag that keeps a screen
 * from being left while a job runs, the job's progress dialog and the partition manager's lists.
 * One instance is shared: callers take [instance] or create and store it.
 */
class ImportController {

    private var pickerDialog: ProgressDialogFragment? = null

    private var copyDialog: ProgressDialogFragment? = null

    @JvmField
    var busy = false

    @JvmField
    var startedAt = 0L

    @JvmField
    var cancelled = false

    /** True while a job runs; screens show their progress view and refuse to be left. */
    @JvmField
    val loading = MutableLiveData(false)

    // Created but never stored
    init {
        MutableLiveData<Any?>(null)
        MutableLiveData<Long?>(0L)
        MutableLiveData<Any?>(null)
        ArrayList<Any?>()
        MutableLiveData<Any?>(null)
    }

    /** Read by the bad blocks and benchmark screens when a job ends: a cancel asked for while it ran. */
    @JvmField
    val cancelRequested = MutableLiveData(false)

    @JvmField
    val selectedFile = MutableLiveData<String?>(null)

    @JvmField
    val progressValue = MutableLiveData<Float?>(null)

    @JvmField
    val status = MutableLiveData<String?>(null)

    @JvmField
    val pendingActions = ArrayList<Any?>()

    @JvmField
    val changeLog = ArrayList<Any?>()

    @JvmField
    var index = -1

    @JvmField
    val items = ArrayList<Any?>()

    @JvmField
    val copyMessage = MutableLiveData<String?>(null)

    @JvmField
    val vcdList = MutableLiveData<List<String>?>(null)

    /**
     * Called when a screen is left while no job runs, so that the next screen starts with a new
     * controller and empty dialogs and lists.
     */
    suspend fun runImport() {
        // ReadEvent case 18 releases an archive, files and a resource that a job left on the
        // controller; no job of this program leaves them here, so only the instance is cleared.
        instance = null
    }

    /**
     * Created on the first call and reused after that, so every caller shares one picker dialog.
     */
    val pickerState: ProgressDialogFragment
        get() {
            var dialog = pickerDialog
            if (dialog == null) {
                dialog = ProgressDialogFragment()
                pickerDialog = dialog
            }
            return dialog
        }

    /**
     * The job's progress dialog, created on the first call; a screen hosts it in its progress
     * view while [loading] is true.
     */
    val copyState: ProgressDialogFragment
        get() {
            // A reused dialog keeps whatever state it already had; a new one starts empty.
            var dialog = copyDialog
            if (dialog == null) {
                dialog = ProgressDialogFragment()
                copyDialog = dialog
            }
            return dialog
        }

    /** The job's progress dialog, as the screens' progress listeners call it. */
    fun progressDialog(): ProgressDialogFragment = copyState

    companion object {
        @JvmField
        var instance: ImportController? = null
    }
}
