/*
 * Checks, formats and defragments storage volumes for a fragment or device holder. defragment
 * holds the fragment's eventHolder lock throughout and stops unless the reading flag is true. It
 * runs a main-thread DefragStarter step, then detects partitions on the IO dispatcher, with a
 * non-cancellable closing step. checkBlockDevice reads the device start twice. formatVolume reads
 * its settings from a map, shows a delayed progress dialog, adds a format action and then
 * dismisses the progress.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

object FormatVolumeCoroutine {

    suspend fun defragment(fragment: DefragmenterFragment) {
        val lock = fragment.eventHolder
        lock.lock()
        try {
            if (UsbDeviceManager.readingLiveData.value != true) {
                return
            }
            Coroutines.withContext(Dispatchers.Main, DefragStarter(fragment, null, 0))
            // The flag is checked again because the first step may change it; the alternate step
            // is NonCancellable so it finishes even if the caller is cancelled.
            if (UsbDeviceManager.readingLiveData.value != true) {
                Coroutines.withContext(NonCancellable + Dispatchers.Main, DefragStarter(fragment, null, 1))
                return
            }
            try {
                withContext(Dispatchers.IO) {
                    PartitionDetector(fragment).detectPartitions(this)
                }
            } finally {
                // Sits in finally under NonCancellable, so it runs whether detection returns,
                // throws or is cancelled.
                Coroutines.withContext(NonCancellable + Dispatchers.Main, DefragStarter(fragment, null, 2))
            }
        } finally {
            lock.unlock()
        }
    }

    suspend fun checkBlockDevice(holder: DeviceHolder): Boolean {
        val device = holder.device ?: return false
        val buffer = ByteArray(0x20000)
        val totalRead = device.readBlocks(0L, buffer, 0, buffer.size)
        if (totalRead != buffer.size) {
            return false
        }
        val blockSize = device.getBlockSize()
        // Rereads at most one block, for example 512 bytes out of the 131072 read.
        val toRead = if (blockSize < totalRead) blockSize else totalRead
        val verifyRead = device.readBlocks(0L, buffer, 0, toRead)
        return verifyRead == toRead
    }

    suspend fun formatVolume(fragment: PartitionManagerFragment, yieldScope: Map<String, Any?>?, index: Int) {
        if (yieldScope == null) return
        // Without a FileSystemType under fileSystem, nothing is shown or formatted.
        val fsType = yieldScope["fileSystem"] as? FileSystemType ?: return
        // A missing cluster size is passed on as 0.
        val clusterSize = yieldScope["clusterSize"] as Int? ?: 0
        val fm = BaseFragment.getActivityFragmentManager()
        if (fm != null) {
            val progress = fragment.viewModel.progress()
            fragment.viewModel.progress()
            progress.showDelayed(fm, ProgressDialogFragment::class.java.name)
        }
        val volumeLabel = yieldScope["volumeLabel"] as String? ?: ""
        fragment.addFormatAction(index, fsType, volumeLabel, clusterSize)
        val progress = fragment.viewModel.progress()
        progress.dismissDelayed()
    }

}
