package unnamed

import android.util.Log
import android.view.View
import com.torbera.commons.MyApplication
import com.torbera.commons.R
import com.torbera.sevenzipjbinding.ArchiveFormat
import com.torbera.sevenzipjbinding.IInStream
import com.torbera.sevenzipjbinding.SevenZip
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

suspend fun UsbDeviceInfoFragment.runRefresh(
    device: DeviceHolder,
    generation: Int
) {
    noUsbView.visibility = View.GONE
    mainView.visibility = View.VISIBLE

    loadDeviceInfo(true)

    try {
        val deviceInfo = withContext(Dispatchers.IO) {
            buildDeviceDetails(device)
        }

        tvDeviceInfo.text = deviceInfo
        val deviceInfoView = tvDeviceInfo
        // Layout is awaited for at most 1000 ms; on timeout the refresh still finishes.
        withTimeoutOrNull(1000.milliseconds) {
            deviceInfoView.awaitLayout()
        }
    } finally {
        // Only the most recent refresh may finish the UI update
        if (generation == refreshGeneration) {
            // NonCancellable lets handleResult finish even when this refresh is cancelled.
            withContext(NonCancellable) {
                handleResult()
            }
        }
    }
}

suspend fun FileHandle.readPublisherId(): String? {
    // The handle is closed afterwards only if it was opened here, so a caller's open handle stays
    // open.
    var openedHere = false
    if (!isOpened) {
        if (!open()) {
            Log.e("Ps2Utils", "getPublisherIdFromIsoFile: Failed to open fsFile")
            return null
        }
        openedHere = true
    }

    try {
        val header = ByteArray(4)
        // The first four bytes are read as a little-endian int to compare with the magic value.
        val buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN)
        pread(0L, header)
        val signature = buffer.getInt(0)
        // "ZISO" magic of a compressed image
        val isZisoFile = signature == 0x4F53495A

        val baseStreamAdapter: IInStream = if (isZisoFile) {
            val base = IsoStreamAdapter(this)
            BufferedStreamAdapter(base)
        } else {
            RawStreamAdapter(this)
        }

        // Any failure opening as ISO falls back to UDF; if both fail, the function returns null.
        val archive = try {
            SevenZip.openInArchive(ArchiveFormat.ISO, baseStreamAdapter)
        } catch (ignored: Throwable) {
            null
        } ?: try {
            SevenZip.openInArchive(ArchiveFormat.UDF, baseStreamAdapter)
        } catch (ignored: Throwable) {
            null
        } ?: return null

        return archive.use {
            val simpleArchive = archive.simpleInterface
            val itemsCount = archive.numberOfItems
            val allFiles = mutableListOf<String>()

            var systemCnfContent: ByteArray? = null
            for (i in 0 until itemsCount) {
                val archiveItem = simpleArchive.getArchiveItem(i)
                val itemPath = archiveItem.path ?: continue
                val normalizedPath = BlockInflater.normalizePath(itemPath)

                // Collect the files in the image root
                if (!archiveItem.isFolder && !normalizedPath.drop(1).contains("/")) {
                    allFiles.add(normalizedPath.drop(1))
                }

                if (normalizedPath == "/SYSTEM.CNF") {
                    val size = archiveItem.size
                    // Only sizes from 1 byte to 1048576 bytes (1 MiB) are extracted; an empty or
                    // larger SYSTEM.CNF still ends the scan but yields null.
                    if (size in 1L..1024L * 1024L) {
                        val buffer = ByteArray(size.toInt())
                        var offset = 0
                        // Each chunk is appended at the running offset; returning data.size
                        // reports the whole chunk as consumed.
                        archiveItem.extractSlow { data ->
                            System.arraycopy(data, 0, buffer, offset, data.size)
                            offset += data.size
                            data.size
                        }
                        systemCnfContent = buffer
                    }
                    // Only the first SYSTEM.CNF is read and the scan stops there, so root files
                    // listed after it are not in allFiles when the publisher ID is parsed.
                    break
                }
            }

            systemCnfContent?.let { cnfBytes ->
                val cnfContent = cnfBytes.toString(Charsets.UTF_8)
                PathUtils.parsePublisherId(cnfContent, allFiles)
            }
        }
    } catch (e: Throwable) {
        Log.e("Ps2Utils", "getPublisherIdFromIsoFile error: ${e.message}", e)
        reportException(e)

        return null
    } finally {
        if (openedHere) {
            try {
                close()
            } catch (ignored: Throwable) {
            }
        }
    }
}

suspend fun MyApplication.runUsbSetup() {
    try {
        UsbDeviceManager.sessionRef().get().close()
    } catch (ignored: Throwable) {
    }

    val attempts = AtomicInteger(0)
    UsbDeviceManager.currentRequest.set(null)
    withContext(Dispatchers.Main) {
        UsbDeviceManager.showProgress()
    }

    val result = AtomicReference<Any?>()
    val hasDevices = listUsbDevices(this).isNotEmpty()
    try {
        UsbDeviceManager.initialize(
            this,
            UsbDeviceManager.currentRequest,
            result,
            attempts,
            hasDevices
        )
    } catch (e: TimeoutException) {
        UsbDeviceManager.handleTimeout(attempts)
    } catch (e: CancellationException) {
        e.printStackTrace()
    } catch (e: Throwable) {
        e.printStackTrace()
        if (e !is CancellationException) {
            UsbDeviceManager.showError(UsbDeviceManager.errorMessage(e))
        } else {
            UsbDeviceManager.showError(
                localizedString(R.string.common_failed_to_read_usb_device_please_re_insert_it_and_try_again)
            )
        }
    } finally {
        // Progress is hidden even if this coroutine was cancelled.
        withContext(NonCancellable) {
            UsbDeviceManager.hideProgress(attempts)
        }
        UsbDeviceManager.currentRequest.set(null)
        UsbDeviceManager.currentResult.set(null)
    }
}

/**
 * runCatching turns any failure into a Result instead of throwing.
 */
suspend fun UsbBlockDeviceInitializer.runClose() = runCatching {
    val devices = blockDevices
    if (devices != null) {
        for (entry in devices) {
            // A device that fails to flush must not stop the others
            try {
                entry.value.flush()
            } catch (ignored: Throwable) {
            }
        }
    }

    communication?.closeConnection()
}
