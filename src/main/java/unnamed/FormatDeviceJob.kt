/*
 * Formats a block device with the requested filesystem type, then checks the result before
 * reporting success. run picks a formatter by type and returns early if the job is cancelled or
 * the formatter fails. It then opens the filesystem through FileSystemAccess, on the whole device
 * or on the first partition-table entry, and lists the root directory. It runs
 * DiskImageOps.runFormatTest, compares the detected type with the request and checks a value from
 * FileSystemAccess.retryReading. Progress advances from 0.92 to 1.0 between these steps, and the
 * private withContext overload lets the ext branches run PartitionFormatter.formatPartition on
 * Dispatchers.IO.
 */
package unnamed

import android.util.Log
import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.MyApplication
import java.util.stream.Collectors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * reportProgress, scope and progressListener are only passed to DiskImageOps.reportProgress, apart
 * from the final onReset of the listener.
 */
class FormatDeviceJob(val type: FileSystemType, val device: BlockDevice, val partitionIndex: Int, val label: String, val usePartitionTable: Boolean, val force: Boolean?, val application: MyApplication, val options: ScaledUpdater, val reportProgress: Boolean, val scope: LongCounter, val progressListener: CommonUtils4?) {
	/**
	 * On success this returns the formatter's own Outcome unchanged; every other path builds a new
	 * one.
	 */
	suspend fun run(): Outcome {
		// ANY touches no device: its FAILED outcome leaves run at the status check with its
		// message.
		val hj = when (type) {
			// FAT, FAT12, FAT16 and EXFAT call DiskImageOps.runFormatTask without switching
			// dispatcher here, while FAT32, NTFS and the ext types run on Dispatchers.IO.
			FileSystemType.FAT -> DiskImageOps.runFormatTask(device, partitionIndex, label, usePartitionTable, force, type)
			FileSystemType.FAT12 -> DiskImageOps.runFormatTask(device, partitionIndex, label, usePartitionTable, force, type)
			FileSystemType.FAT16 -> DiskImageOps.runFormatTask(device, partitionIndex, label, usePartitionTable, force, type)
			FileSystemType.FAT32 -> withContext(Dispatchers.IO) { FatFormatCoroutine(usePartitionTable, force, device, label, type, partitionIndex).format() }
			FileSystemType.EXFAT -> DiskImageOps.runFormatTask(device, partitionIndex, label, usePartitionTable, force, type)
			FileSystemType.NTFS -> withContext(Dispatchers.IO) { NtfsUefiInstaller(false, usePartitionTable, application, device, force, label, partitionIndex).install() }
			FileSystemType.EXT -> withContext(Dispatchers.IO, PartitionFormatter(usePartitionTable, force, device, label, partitionIndex, options, 0))
			FileSystemType.EXT2 -> withContext(Dispatchers.IO, PartitionFormatter(usePartitionTable, force, device, label, partitionIndex, options, 0))
			FileSystemType.EXT3 -> withContext(Dispatchers.IO, PartitionFormatter(usePartitionTable, force, device, label, partitionIndex, options, 1))
			FileSystemType.EXT4 -> withContext(Dispatchers.IO, PartitionFormatter(usePartitionTable, force, device, label, partitionIndex, options, 2))
			FileSystemType.ANY -> Outcome(ResultStatus.FAILED, null, "FileSystemType.ANY is not a formattable filesystem")
		}
		// When OperationManager.isCanceled is set, the job reports CANCELED even if formatting
		// succeeded, so this check must stay ahead of the status check.
		if (OperationManager.isCanceled) {
			return Outcome(ResultStatus.CANCELED)
		} else if (hj.status != ResultStatus.SUCCESS) {
			// Keeps the formatter's status and cancellable flag and supplies a message when it
			// gave none.
			return Outcome(hj.status, null, hj.errorMessage ?: "failed to format", hj.cancellable)
		}
		DiskImageOps.reportProgress(reportProgress, scope, progressListener, 0.92f)
		// With a partition table only entry 0 is opened, whatever partitionIndex was formatted.
		val v = if (!usePartitionTable) {
			device
		} else {
			val ym = BlockDeviceProcessor.processDevice(device)
			// Missing or empty partition entries make v null, which fails as "null block device".
			if (ym == null || ym.entries.isEmpty()) null else {
				val entry = ym.entries.get(0)
				ChildBlockDevice(device, entry.startSector, entry.sectorCount)
			}
		}
		if (v == null) {
			return Outcome(ResultStatus.FAILED, null, "null block device")
		} else {
			val cache5 = FileSystemAccess.instance
			val mh = cache5.open(v, application)
			if (mh == null) {
				return Outcome(ResultStatus.FAILED, null, "null file system")
			} else {
				val hj2 = mh.fetchAll()
				if (hj2.status != ResultStatus.SUCCESS) {
					return Outcome(hj2.status, null, hj2.errorMessage ?: "failed to open fs")
				}
				DiskImageOps.reportProgress(reportProgress, scope, progressListener, 0.94f)
				// j is 80% of the device size: for 1,000,000 it is 800,000, so an i of 800,000
				// fails, 800,001 passes, and a null i skips the check.
				val i = FileSystemAccess.retryReading(mh)
				val j = device.size * 0.8f
				val type2 = mh.getFileSystemType()
				val hj4 = mh.listEntries("/")
				val l3 = hj4.payload as java.util.ArrayList<*>?
				// entries a freshly formatted filesystem may already contain are ignored
				val list = if (l3 == null) null else {
					l3.stream().filter {
						// Names are compared ignoring case, so "LOST+FOUND" is skipped as well.
						val variableI = it as FileHandle
						(!variableI.fileName.equals("System Volume Information", ignoreCase = true) && !variableI.fileName.equals("[SYSTEM]", ignoreCase = true) && !variableI.fileName.equals("lost+found", ignoreCase = true))
					}.collect(Collectors.toList<Any?>())
				}
				// A null payload counts as a failure too, and then the logged size is null.
				if (list == null || !list.isEmpty()) {
					val i4 = if (list == null) null else Integer.valueOf(list.size)
					Log.e("FsOps", "Root directory is not empty after formatting, likely formatting failed, fileList size = " + i4)
					// From the listing on, every return path calls mh.refresh() first, the last
					// two through the call before the type check.
					mh.refresh()
					return Outcome(ResultStatus.FAILED, null, "root directory is not empty after formatting, likely formatting failed")
				} else {
					DiskImageOps.reportProgress(reportProgress, scope, progressListener, 0.96f)
					val flag = DiskImageOps.runFormatTest(mh)
					if (!flag) {
						mh.refresh()
						return Outcome(ResultStatus.FAILED, null, "failed to create test file on formatted filesystem, likely formatting failed")
					} else {
						DiskImageOps.reportProgress(reportProgress, scope, progressListener, 0.99f)
						mh.refresh()
						// the detected filesystem type has to fit the requested one
						val flag2 = when (type) {
							FileSystemType.FAT -> type2 == FileSystemType.FAT
							FileSystemType.FAT12 -> (type2 == FileSystemType.FAT || type2 == FileSystemType.FAT12)
							FileSystemType.FAT16 -> (type2 == FileSystemType.FAT || type2 == FileSystemType.FAT16)
							FileSystemType.FAT32 -> type2 == FileSystemType.FAT32
							FileSystemType.EXFAT -> type2 == FileSystemType.EXFAT
							FileSystemType.NTFS -> type2 == FileSystemType.NTFS
							FileSystemType.EXT, FileSystemType.EXT2 -> (type2 == FileSystemType.EXT || type2 == FileSystemType.EXT2 || type2 == FileSystemType.EXT3 || type2 == FileSystemType.EXT4)
							FileSystemType.EXT3 -> (type2 == FileSystemType.EXT || type2 == FileSystemType.EXT2 || type2 == FileSystemType.EXT3 || type2 == FileSystemType.EXT4)
							FileSystemType.EXT4 -> (type2 == FileSystemType.EXT || type2 == FileSystemType.EXT2 || type2 == FileSystemType.EXT3 || type2 == FileSystemType.EXT4)
							else -> false
						}
						if (!flag2 || hj2.status != ResultStatus.SUCCESS || (i != null && i.toFloat() <= j) || hj.status != ResultStatus.SUCCESS) {
							// A formatter that succeeded usually has no errorMessage, so this
							// falls back to "failed to format".
							return Outcome(ResultStatus.FAILED, null, hj.errorMessage ?: "failed to format", hj.cancellable)
						} else {
							DiskImageOps.reportProgress(reportProgress, scope, progressListener, 1.0f)
							if (reportProgress) {
								// onReset is launched on FileSystemAccess.scope and not awaited,
								// so run returns before the listener is reset.
								FileSystemAccess.scope.launch { progressListener?.onReset() }
							}
							return hj
						}
					}
				}
			}
		}
	}
}

/** The ext branches hand their PartitionFormatter to withContext as the block to run there. */
private suspend fun withContext(context: kotlin.coroutines.CoroutineContext, formatter: PartitionFormatter): Outcome =
	kotlinx.coroutines.withContext(context) { formatter.formatPartition() }
