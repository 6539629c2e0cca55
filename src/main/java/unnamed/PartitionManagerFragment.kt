package unnamed

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.R
import java.util.UUID
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The partition manager (card_partition_manager): shows the drive's MBR or GPT, queues create,
 * format, remove, rename, wipe, backup, restore and convert changes, and writes them on apply; undo
 * drops every change that was not applied.
 */
class PartitionManagerFragment : BaseFragment() {
    @JvmField val viewModel = PartitionManagerViewModel()
    @JvmField val dialogs = viewModel

    @JvmField var mainView: View? = null
    @JvmField var progressView: View? = null
    @JvmField var btnCreatePartition: View? = null
    @JvmField var btnFormatPartition: View? = null
    @JvmField var btnRemovePartition: View? = null
    @JvmField var btnRenamePartition: View? = null
    @JvmField var btnWipePartition: View? = null
    @JvmField var btnBackupPartition: View? = null
    @JvmField var btnRestorePartition: View? = null
    @JvmField var btnApply: View? = null
    @JvmField var btnUndo: View? = null
    @JvmField var btnConvert: View? = null
    @JvmField var tvPartitionTable: TextView? = null
    @JvmField var tvNoPartitions: TextView? = null
    @JvmField var etChanges: TextInputEditText? = null
    @JvmField var partitionAdapter: PartitionAdapter? = null

    /** A drive that comes or goes reloads the table; with none the list is emptied. */
    @JvmField val usbConnectedObserver: (Boolean) -> Unit = { connected ->
        lifecycleScope.launch {
            if (connected) reloadPartitions()
            else {
                // Without a drive nothing is loaded; the rows and the pending changes are dropped.
                viewModel.partitions = emptyList()
                viewModel.loadedPartitions = emptyList()
                viewModel.pendingActions.clear()
                viewModel.changeLog.clear()
                updatePartitionViews()
            }
        }
    }
    private val readingObserver = Observer<Boolean> { usbConnectedObserver(it == true) }
    private val loadingObserver = Observer<Boolean> { PartitionViewUpdater(this, 0).invoke(it == true) }

    /** Cancels the apply in progress. */
    @JvmField val progressListener: suspend () -> Unit = { OperationManager.isCanceled = true }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(com.torbera.usbtools.R.layout.fragment_partition_manager, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainView = view.findViewById(R.id.mainView)
        progressView = view.findViewById(R.id.progressView)
        tvPartitionTable = view.findViewById(R.id.tv_partition_table)
        tvNoPartitions = view.findViewById(R.id.tv_no_partitions)
        etChanges = view.findViewById(R.id.et_changes)
        val buttons = listOf(
            R.id.btn_create_partition, R.id.btn_format_partition, R.id.btn_remove_partition, R.id.btn_rename_partition,
            R.id.btn_wipe_partition, R.id.btn_backup_partition, R.id.btn_restore_partition, R.id.btn_apply_changes,
            R.id.btn_undo, R.id.btn_convert_partition_table,
        ).map { view.findViewById<View>(it) }
        // The action codes of PartitionActionListener follow the button order above.
        buttons.forEachIndexed { action, button -> button.setOnClickListener(PartitionActionListener(this, action.toByte())) }
        btnCreatePartition = buttons[0]
        btnFormatPartition = buttons[1]
        btnRemovePartition = buttons[2]
        btnRenamePartition = buttons[3]
        btnWipePartition = buttons[4]
        btnBackupPartition = buttons[5]
        btnRestorePartition = buttons[6]
        btnApply = buttons[7]
        btnUndo = buttons[8]
        btnConvert = buttons[9]
        val adapter = PartitionAdapter(viewModel, PartitionViewUpdater(this, 2))
        partitionAdapter = adapter
        view.findViewById<RecyclerView>(R.id.rv_partitions).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
    }

    override fun onResume() {
        super.onResume()
        UsbDeviceManager.readingLiveData.removeObserver(readingObserver)
        UsbDeviceManager.readingLiveData.observeForever(readingObserver)
        viewModel.loading.removeObserver(loadingObserver)
        viewModel.loading.observeForever(loadingObserver)
    }

    override fun onDestroy() {
        UsbDeviceManager.readingLiveData.removeObserver(readingObserver)
        viewModel.loading.removeObserver(loadingObserver)
        super.onDestroy()
    }

    /** The screen can be left unless changes are being applied. */
    override suspend fun handleResult(): Boolean = viewModel.loading.value != true

    fun showMessage(message: String) = DriveUtils.showMessage(message)

    /** Rows that are partitions, not unallocated space. */
    fun getPartitionCount(): Int = viewModel.partitions.count { it.fileSystem != null }

    fun countPartitions(): Int = getPartitionCount()

    /** The adapter's lines: name, file system and size of each row. */
    fun describePartitions(): List<String> = viewModel.partitions.map {
        "${it.name} (${it.fileSystem?.name ?: "-"}, ${DialogHelper.formatFileSize(it.sectorCount * sectorSize())})"
    }

    /** Rebuilds the buttons, the table type, the change list and the rows from the view model. */
    fun updatePartitionViews() {
        tvNoPartitions?.visibility = if (viewModel.partitions.isEmpty()) View.VISIBLE else View.GONE
        lifecycleScope.launch(block = PartitionManagerCoroutine(this, null, 1) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    }

    fun refreshViews() = updatePartitionViews()

    /** Reads the drive's table into the view model and keeps it for undo. */
    suspend fun reloadPartitions() {
        withContext(Dispatchers.Main) { PartitionLoadContinuation(this@PartitionManagerFragment).invoke(this) }
        viewModel.loadedStyle = viewModel.partitionStyle
        viewModel.loadedPartitions = viewModel.partitions
        viewModel.pendingActions.clear()
        viewModel.changeLog.clear()
        withContext(Dispatchers.Main) { updatePartitionViews() }
    }

    /** True while a drive is attached and readable. */
    suspend fun checkDeviceAccess(): Boolean =
        UsbDeviceManager.readingLiveData.value == true && device() != null

    fun refresh() = updatePartitionViews()

    private fun device(): BlockDevice? = UsbDeviceManager.activeDeviceRef.get()?.device

    private fun sectorSize(): Int = device()?.getBlockSize() ?: 512

    private fun record(type: OperationType, value: Any?, line: String) {
        viewModel.pendingActions.add(type to value)
        viewModel.changeLog.add(line)
        updatePartitionViews()
    }

    /** Replaces row [index] by [rows] and merges unallocated neighbours. */
    private fun replaceRow(index: Int, vararg rows: PartitionItem) {
        val list = viewModel.partitions.toMutableList()
        list.removeAt(index)
        list.addAll(index, rows.filter { it.sectorCount > 0 })
        val merged = ArrayList<PartitionItem>()
        for (row in list) {
            val last = merged.lastOrNull()
            if (last != null && last.fileSystem == null && row.fileSystem == null) {
                merged[merged.size - 1] = PartitionItem(last.name, last.startSector, last.sectorCount + row.sectorCount, null)
            } else merged.add(row)
        }
        viewModel.partitions = merged
    }

    /** Queues a new partition of [sectors] at [start] in the unallocated row that holds it. */
    suspend fun createPartition(label: String, start: Long, sectors: Long, fileSystem: FileSystemType, clusterSize: Int) {
        val index = viewModel.partitions.indexOfFirst { it.fileSystem == null && it.startSector == start }
        if (index < 0) return
        val free = viewModel.partitions[index]
        // Partitions are aligned to 1 MiB; the size is rounded down to it.
        val alignment = maxOf(1L, 1048576L / sectorSize())
        val count = sectors / alignment * alignment
        val item = PartitionItem(label, start, count, fileSystem)
        replaceRow(index, item, PartitionItem(free.name, start + count, free.sectorCount - count, null))
        record(OperationType.CREATE, Triple(item, fileSystem, clusterSize),
            "Create ${fileSystem.name} \"$label\" at sector $start, ${DialogHelper.formatFileSize(count * sectorSize())}")
    }

    /** Queues a new file system on row [index]. */
    suspend fun addFormatAction(index: Int, fileSystem: FileSystemType, label: String, clusterSize: Int) {
        val row = viewModel.partitions.getOrNull(index) ?: return
        replaceRow(index, PartitionItem(label, row.startSector, row.sectorCount, fileSystem))
        record(OperationType.FORMAT, Triple(viewModel.partitions[index], fileSystem, clusterSize),
            "Format \"${row.name}\" as ${fileSystem.name} \"$label\"")
    }

    /** Queues the removal of row [index]; it becomes unallocated space. */
    suspend fun addRemoveAction(index: Int) {
        val row = viewModel.partitions.getOrNull(index) ?: return
        replaceRow(index, PartitionItem(DialogHelper.getString2(R.string.partition_manager_unallocated_space), row.startSector, row.sectorCount, null))
        record(OperationType.REMOVE, row, "Remove \"${row.name}\"")
    }

    /** Queues a new name for row [index] (the rename dialog's text). */
    suspend fun processPartitionText(index: Int, newName: String) {
        val row = viewModel.partitions.getOrNull(index) ?: return
        if (newName.isBlank() || newName == row.name) {
            showMessage(DialogHelper.getString2(R.string.partition_manager_partition_name_cannot_be_empty_or_unchanged))
            return
        }
        replaceRow(index, PartitionItem(newName, row.startSector, row.sectorCount, row.fileSystem, row.flags))
        record(OperationType.RENAME, viewModel.partitions[index], "Rename \"${row.name}\" to \"$newName\"")
    }

    /** Writes [newName] as the label of the volume in [count] sectors from [start] (a rename at apply). */
    suspend fun renamePartitionBySector(start: Long, count: Long, newName: String) {
        val device = device() ?: return
        val af = FileSystemAccess.instance.open(ChildBlockDevice(device, start, count), AppUtils.requireApplication()) ?: return
        af.mount()
        val res = af.setLabel(newName)
        af.unmount()
        if (res.status != ResultStatus.SUCCESS) throw java.io.IOException(res.errorMessage ?: "failed to rename")
    }

    /** Queues zeroing row [index]; a disk that is all unallocated is zeroed whole. */
    suspend fun addWipeAction(index: Int, wholeDisk: Boolean) {
        val row = viewModel.partitions.getOrNull(index) ?: return
        val range = if (wholeDisk) 0L to (device()?.getBlockCount() ?: row.sectorCount) else row.startSector to row.sectorCount
        record(OperationType.WIPE, range, "Wipe \"${row.name}\"")
    }

    /** Queues copying row [index] into a new file of the chosen directory. */
    suspend fun processPartitionUri(index: Int, directory: Uri) {
        val row = viewModel.partitions.getOrNull(index) ?: return
        record(OperationType.BACKUP, Pair(row, directory), "Backup \"${row.name}\"")
    }

    /** Queues writing [source] (a file of exactly the row's size) over row [index]. */
    suspend fun addBackupAction(index: Int, source: UriBlockDevice) {
        val row = viewModel.partitions.getOrNull(index) ?: return
        record(OperationType.RESTORE, Pair(row, source), "Restore \"${row.name}\"")
    }

    /** Queues converting the table to [target], keeping every partition. */
    suspend fun convertPartitionTable(target: PartitionStyle) {
        if (target == PartitionStyle.PARTITION_STYLE_MBR && getPartitionCount() > 4) {
            showMessage(DialogHelper.getString2(R.string.partition_manager_cannot_convert_gpt_to_mbr_mbr_supports_maximum_4_partitions))
            return
        }
        viewModel.partitionStyle = target
        viewModel.isPartitioned = true
        val name = target.name.substringAfterLast('_')
        record(OperationType.CONVERT, target, DialogHelper.getFormattedString(R.string.partition_manager_convert_partition_table_to, name))
    }

    /** Drops every change that was not applied. */
    fun undoChanges() {
        if (viewModel.loading.value == true) return
        viewModel.partitionStyle = viewModel.loadedStyle
        viewModel.partitions = viewModel.loadedPartitions
        viewModel.pendingActions.clear()
        viewModel.changeLog.clear()
        updatePartitionViews()
    }

    /**
     * Writes the queued changes: the new table when partitions were created, formatted, removed, renamed
     * or converted, then the file systems, new labels, wipes, backups and restores, each on its partition.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun applyPendingChanges(): Boolean {
        val device = device() ?: return false
        val app = AppUtils.requireApplication()
        val actions = ArrayList(viewModel.pendingActions)
        OperationManager.isCanceled = false
        withContext(Dispatchers.Main) { viewModel.loading.value = true }
        var applied = true
        try {
            withContext(Dispatchers.IO) {
                if (actions.any { it.first in TABLE_CHANGES }) writeTable(device, actions)
                for ((type, value) in actions) {
                    if (OperationManager.isCanceled) break
                    when (type) {
                        OperationType.CREATE, OperationType.FORMAT -> {
                            val (row, fs, cluster) = value as Triple<PartitionItem, FileSystemType, Int>
                            val region = ChildBlockDevice(device, row.startSector, row.sectorCount)
                            val result = FormatEngine.format(app, region, fs, cluster, row.name, false, null, null)
                            if (result.status != ResultStatus.SUCCESS) throw java.io.IOException(result.errorMessage ?: "failed to format")
                        }
                        OperationType.RENAME -> (value as PartitionItem).let { renamePartitionBySector(it.startSector, it.sectorCount, it.name) }
                        OperationType.WIPE -> {
                            val (start, count) = value as Pair<Long, Long>
                            rewriteRange(device, start, count, null)
                        }
                        OperationType.RESTORE -> {
                            val (row, source) = value as Pair<PartitionItem, UriBlockDevice>
                            copyRange(source, ChildBlockDevice(device, row.startSector, row.sectorCount), true)
                        }
                        OperationType.BACKUP -> {
                            val (row, directory) = value as Pair<PartitionItem, Uri>
                            val file = androidx.documentfile.provider.DocumentFile.fromTreeUri(app, directory)
                                ?.createFile("application/octet-stream", "partition_${row.startSector}.img") ?: continue
                            copyRange(UriBlockDevice(app, file.uri, "rw"), ChildBlockDevice(device, row.startSector, row.sectorCount), false)
                        }
                        else -> Unit
                    }
                }
            }
        } catch (t: Throwable) {
            applied = false
            t.printStackTrace()
            showMessage(DialogHelper.getFormattedString(R.string.partition_manager_failed_to_apply_changes, t.message))
        } finally {
            withContext(Dispatchers.Main) { viewModel.loading.value = false }
            reloadPartitions()
        }
        return applied
    }

    /**
     * Writes the partition rows as the table of the current style. The drive's table of the same style
     * keeps its disk identifier and the entry of each partition that was not created now: a formatted one
     * takes only its file system's type (and its GPT name), a renamed one only its GPT name.
     */
    private suspend fun writeTable(device: BlockDevice, actions: List<Pair<OperationType, Any?>>) {
        val parts = viewModel.partitions.filter { it.fileSystem != null }
        // The start sectors of the rows that [type] changed (a create's or format's value holds its row first).
        fun starts(type: OperationType) = actions.filter { it.first == type }.map { (((it.second as? Triple<*, *, *>)?.first ?: it.second) as PartitionItem).startSector }
        val created = starts(OperationType.CREATE)
        val formatted = starts(OperationType.FORMAT)
        val renamed = starts(OperationType.RENAME)
        val old = UsbDeviceManager.getPartitionTable()
        if (viewModel.partitionStyle == PartitionStyle.PARTITION_STYLE_GPT) {
            val kept = (old as? GptPartitionTable)?.entries.orEmpty().filter { it.startSector !in created }.associateBy { it.startSector }
            GptPartitionTable((old as? GptPartitionTable)?.diskGuid ?: UUID.randomUUID(), parts.map {
                val entry = kept[it.startSector]
                if (entry != null && it.startSector !in formatted) GptPartition(entry.type, entry.id, entry.firstLba, entry.lastLba, entry.attributes,
                    if (it.startSector in renamed) it.name else entry.name, entry.typeGuid)
                else GptPartition(gptType(it.fileSystem!!), entry?.id ?: UUID.randomUUID(), it.startSector, it.startSector + it.sectorCount - 1, entry?.attributes ?: 0L, it.name)
            }).write(device)
        } else {
            if (parts.size > 4) throw java.io.IOException(DialogHelper.getString2(R.string.partition_manager_mbr_partition_tables_are_limited_to_4_partitions))
            val kept = (old as? PartitionTable)?.entries.orEmpty().filter { it.startSector !in created }.associateBy { it.startSector }
            val entries = parts.mapTo(ArrayList()) {
                val entry = kept[it.startSector]
                if (entry != null && it.startSector !in formatted) entry
                else PartitionEntry(entry?.status ?: 0, lbaToChs(it.startSector), mbrType(it.fileSystem!!), lbaToChs(it.startSector + it.sectorCount - 1),
                    it.startSector, it.sectorCount).also(PartitionEntry::validate)
            }
            // The disk signature at byte 440 of the drive's MBR is kept.
            val signature = if (old !is PartitionTable) Random.nextInt()
                else java.nio.ByteBuffer.wrap(ByteArray(4).also { device.readBlocks(440, it, 0, 4) }).order(java.nio.ByteOrder.LITTLE_ENDIAN).int
            PartitionTable(entries, 1).readPartitions(device, PartitionStyle.PARTITION_STYLE_MBR, signature)
        }
    }

    /** Zeroes [count] sectors from [start], in 1 MiB steps. */
    suspend fun rewriteRange(device: BlockDevice, start: Long, count: Long, onProgress: ((Float) -> Unit)?) {
        val step = 1048576
        val zeros = ByteArray(step)
        val end = (start + count) * device.getBlockSize()
        var position = start * device.getBlockSize()
        while (position < end && !OperationManager.isCanceled) {
            val length = minOf(step.toLong(), end - position).toInt()
            if (device.writeBlocks(position, zeros, 0, length) != length) throw java.io.IOException("Can not write on device")
            position += length
            onProgress?.invoke((position - start * device.getBlockSize()).toFloat() / (count * device.getBlockSize()))
        }
    }

    /** Copies [file] over [part] ([restore]) or [part] into [file], then closes the file. */
    private suspend fun copyRange(file: java.io.RandomAccessFile, part: BlockDevice, restore: Boolean) {
        val buffer = ByteArray(1048576)
        val size = if (restore) minOf(file.length(), part.getSize()) else part.getSize()
        var position = 0L
        try {
            file.seek(0L)
            while (position < size && !OperationManager.isCanceled) {
                val length = minOf(buffer.size.toLong(), size - position).toInt()
                if (restore) {
                    file.readFully(buffer, 0, length)
                    if (part.writeBlocks(position, buffer, 0, length) != length) throw java.io.IOException("Can not write on device")
                } else {
                    if (part.readBlocks(position, buffer, 0, length) != length) throw java.io.IOException("Can not read from device")
                    file.write(buffer, 0, length)
                }
                position += length
            }
            if (restore) part.flush()
        } finally {
            file.close()
        }
    }

    companion object {
        // A format changes the partition's type to that of its new file system.
        private val TABLE_CHANGES = setOf(OperationType.CREATE, OperationType.FORMAT, OperationType.REMOVE, OperationType.RENAME, OperationType.CONVERT)

        /** The MBR type byte of a new partition of [fs]. */
        fun mbrType(fs: FileSystemType): PartitionType = when (fs) {
            FileSystemType.FAT12 -> PartitionType.FAT12
            FileSystemType.FAT, FileSystemType.FAT16 -> PartitionType.WIN95_FAT16_LBA
            FileSystemType.FAT32 -> PartitionType.WIN95_FAT32_LBA
            FileSystemType.EXFAT, FileSystemType.NTFS -> PartitionType.NTFS
            else -> PartitionType.LINUXNATIVE
        }

        fun gptType(fs: FileSystemType): GptPartitionType = mbrType(fs).toGptType()
    }
}
