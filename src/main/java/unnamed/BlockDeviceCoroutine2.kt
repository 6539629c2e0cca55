package unnamed

import com.torbera.blockdevice.BlockDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs on the caller's dispatcher and forwards scan progress and parameter updates to the
 * fragment.
 */
suspend fun BlockDeviceCoroutine2(device: BlockDevice, passMode: PassMode, flag: Boolean, fragment: BadBlocksFragment) = DriveUtils.runBadBlockScan(device, passMode, flag, { x -> fragment.onScanProgress(x) }, { x, y -> fragment.updateBadBlockParams(x, y) })
suspend fun Function0<Boolean>?.BlockDeviceCoroutine2(fileAccess: FileSystemAccess, entry: GameEntry2, flag: Boolean) {
    // The check is skipped only when the receiver returns true; a null receiver runs it.
    if (this?.invoke() != true) {
        withContext(Dispatchers.IO) {
            unnamed.CheckGameFilesJob(entry, flag)
        }
    }
}
