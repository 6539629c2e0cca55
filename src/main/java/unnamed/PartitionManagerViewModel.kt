package unnamed

import androidx.lifecycle.MutableLiveData

/** One row of the partition manager: a partition, or unallocated space when fileSystem is null. */
class PartitionItem(
    name: String?,
    override val startSector: Long,
    override val sectorCount: Long,
    val fileSystem: FileSystemType?,
    val flags: Int = 0,
) : DiskPartition {
    /** A volume without a label shows an empty name. */
    val name: String = name ?: ""

    /** The row's size in sectors, in the form the partition manager's listener reads. */
    fun getBlockCount(): Long = sectorCount

    /** The same, as PartitionSizeCheck reads it. */
    val sectors: Long get() = sectorCount
}

/** The flags a row keeps of an opened volume: none. */
val FileSystemAccess.flags: Int get() = 0

/** What a pending change of the partition manager does. */
enum class OperationType { CREATE, FORMAT, REMOVE, RENAME, WIPE, BACKUP, RESTORE, CONVERT }

/**
 * The partition manager's state: the table as it will be once the pending changes are applied, the
 * changes themselves (with a line each for the user) and the dialogs it shows while it works.
 */
class PartitionManagerViewModel {
    @JvmField var partitionStyle: PartitionStyle? = null
    @JvmField var isPartitioned = false
    @JvmField var partitions: List<PartitionItem> = emptyList()

    /** The style and rows read from the drive, restored by undo. */
    @JvmField var loadedStyle: PartitionStyle? = null
    @JvmField var loadedPartitions: List<PartitionItem> = emptyList()

    @JvmField val pendingActions = ArrayList<Pair<OperationType, Any?>>()
    @JvmField val changeLog = ArrayList<String>()
    @JvmField val loading = MutableLiveData(false)
    @Volatile @JvmField var isBusy = false
    /** The selected row, -1 for none. */
    @JvmField var index = -1

    private val progress = ProgressDialogFragment()
    private val copy = ProgressDialogFragment()

    fun progressDialog(): ProgressDialogFragment = progress
    fun getPickerState(): ProgressDialogFragment = progress
    /** The same dialog in the form FormatVolumeCoroutine.formatVolume calls. */
    fun progress(): ProgressDialogFragment = progress
    fun getCopyState(): ProgressDialogFragment = copy
    /** The progress dialog and the rows in the form PartitionSizeCheck reads them. */
    fun dialog(): ProgressDialogFragment = progress
    val partitionState: PartitionManagerViewModel get() = this
    fun partitions(): List<PartitionItem> = partitions
}
