package unnamed

import android.net.Uri
import androidx.fragment.app.Fragment
import com.torbera.commons.R
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext

/** Reacts to a sharing command: starts collecting, does nothing, or resets/re-emits the initial value. */
suspend inline fun <T> Flow<T>.collectLifecycle(
    sharedFlow: MutableSharedFlow<T>,
    emitValue: T,
    behavior: LifecycleState
) {
    when (behavior) {
        LifecycleState.DISCARD_OLD -> collect(sharedFlow)
        LifecycleState.CLEAR_CACHE -> Unit
        LifecycleState.EMIT_SENTINEL -> {
            if (emitValue === MathUtils.NONE) {
                sharedFlow.resetReplayCache()
            } else {
                sharedFlow.tryEmit(emitValue)
            }
        }
    }
}

/**
 * Copies the device contents into the file whose name matches [volumeName].
 * Returns [CopyResult.NOT_FOUND] for an unknown name and [CopyResult.FAILED] on any error.
 */
suspend fun BlockDevice.copyDriveFile(volumeName: String, device: StorageDevice): Any {
    val fileName = DriveAccessor.popsFileNames.firstOrNull { volumeName.equals(it, ignoreCase = true) }
        ?: return CopyResult.NOT_FOUND
    return try {
        val deviceSize = size
        if (deviceSize <= 0L) {
            return CopyResult.FAILED
        }
        if (!DriveAccessor.storageDir().isDirectory && !DriveAccessor.storageDir().mkdirs()) {
            return CopyResult.FAILED
        }
        val file = File(DriveAccessor.storageDir(), fileName)
        val fileTemp = File(DriveAccessor.storageDir(), "temp-$fileName")

        if (fileTemp.exists()) {
            fileTemp.delete()
        }

        val bufferSize = 65536
        val buffer = ByteArray(bufferSize)

        var cluster2offset = 0L
        FileOutputStream(fileTemp).use { outFile ->
            while (cluster2offset < deviceSize) {
                val currentChunkSize = minOf(bufferSize.toLong(), deviceSize - cluster2offset).toInt()
                val read = this.readAt(cluster2offset, buffer, currentChunkSize)
                if (read <= 0) {
                    break
                }

                outFile.write(buffer, 0, read)
                cluster2offset += read
            }

            outFile.flush()
        }

        if (cluster2offset != deviceSize) {
            // Short read: the device was removed or failed
            fileTemp.delete()
            return CopyResult.FAILED
        }
        for (relicDriveFile in DriveAccessor.popsFileNames) {
            File(DriveAccessor.storageDir(), relicDriveFile).delete()
        }
        if (!fileTemp.renameTo(file)) {
            fileTemp.delete()
            return CopyResult.FAILED
        }
        val volume = withContext(Dispatchers.IO) {
            FileSystemAccess.scanDirectories(device)
        }
        CopiedFile(fileName, (volume as? MountedVolume)?.type == VolumeType.DRIVE)
    } catch (e: Throwable) {
        CopyResult.FAILED
    }
}

private suspend fun runVerificationTask(writeConfig: WriteConfig, device: StorageDevice, imageFile: File, scope: CoroutineScope) =
    TaskRunner.runTask {
        writeConfig.writeTo(device, imageFile, scope)
    }

private suspend fun WipeFragment.reportWipeResult(dialog: Fragment, result: VerificationInfo, outcome: Outcome) {
    if (dialog is ConfirmDialog) {
        dialog.callDismissNow()
    }
    updateVerificationSummary()
    if (outcome.status == ResultStatus.SUCCESS && result.status != VerificationStatus.FAILED) {
        DialogHelper.showSuccessDialog(
            {
                showLowSpaceWarningIfNeeded()
            }
        )
    } else if (result.status == VerificationStatus.FAILED) {
        DialogHelper.showAlert(
            DialogHelper.getString2(R.string.wipe_error),
            DialogHelper.getString2(R.string.wipe_verification_failed_message),
            DialogHelper.getString2(R.string.wipe_ok)
        )
    } else if (outcome.status == ResultStatus.FAILED) {
        if (!outcome.errorMessage.isNullOrEmpty()) {
            DialogHelper.showAlert(
                DialogHelper.getString2(R.string.wipe_error),
                "${DialogHelper.getString2(R.string.wipe_an_error_happened)}\n${outcome.errorMessage}",
                DialogHelper.getString2(R.string.wipe_ok)
            )
        }
    }
}
