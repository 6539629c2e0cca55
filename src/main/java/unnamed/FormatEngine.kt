package unnamed

import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.MyApplication

/** Formats a drive: the callers' name for DiskImageOps.format (partition layout and one file system). */
object FormatEngine {
    /**
     * [clusterSize] 0 picks the file system's default; [useGpt] true lays out a GPT, otherwise an
     * MBR, when [usePartitionTable] is set. Progress from 0 to 1 goes to [progress].
     */
    suspend fun format(
        app: MyApplication,
        device: BlockDevice,
        type: FileSystemType,
        clusterSize: Int,
        label: String,
        usePartitionTable: Boolean,
        useGpt: Boolean?,
        progress: CommonUtils4?,
    ): Outcome = DiskImageOps.format(app, device, type, clusterSize, label, usePartitionTable, useGpt, progress)
}
