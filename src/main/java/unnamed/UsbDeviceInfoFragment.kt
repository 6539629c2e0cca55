/*
 * Shows a report on the active USB storage device. On resume the fragment subscribes to two
 * UsbDeviceManager LiveData sources and calls refreshDeviceInfo, which either shows the no-device
 * view or launches loadDeviceInfo on the view lifecycle scope. loadDeviceInfo refreshes the
 * partition table, builds HTML through buildDeviceDetails, buildPartitionTable and buildRow, and
 * renders it with HtmlCompat into one TextView. A generation counter shared by refreshDeviceInfo
 * and loadDeviceInfo lets only the newest refresh update views or hide the progress dialog, which
 * lives in the shared ImportController's pickerState.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import com.torbera.commons.MyApplication
import com.torbera.commons.R.string
import com.torbera.usbtools.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UsbDeviceInfoFragment : BaseFragment() {

    // Shared controller instance, created on first use.
    private val repository: ImportController =
        ImportController.instance ?: ImportController().also { ImportController.instance = it }
    private val usbDeviceObserver = UsbObserver(this, 0)
    private val usbDetailsObserver = UsbObserver(this, 1)
    /**
     * Holds the current load so a later refresh or onDestroy can cancel it; the dismiss-only
     * launch on the no-device path is never stored here.
     */
    @Volatile
    private var refreshJob: Job? = null
    var lastPartitionCount: Int? = null
    // Generation counter so that a newer refresh supersedes older ones.
    private var refreshGeneration = 0
    // Views for displaying messages or device info.
    @Volatile
    private lateinit var noUsbView: ConstraintLayout
    /**
     * These lateinit views are bound in onViewCreated; any refresh that touches them earlier
     * throws UninitializedPropertyAccessException.
     */
    @Volatile
    private lateinit var mainView: ConstraintLayout
    @Volatile
    private lateinit var tvDeviceInfo: TextView

    /**
     * Runs the shared controller's import and then reports true unconditionally.
     */
    override suspend fun handleResult(): Boolean {
        repository.runImport()
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_device_info, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Find views by ID.
        noUsbView = view.findViewById(R.id.no_usb_view)
        mainView = view.findViewById(R.id.main_view)
        tvDeviceInfo = view.findViewById(R.id.tv_device_info)
    }

    override fun onResume() {
        super.onResume()
        // Removing before observeForever keeps a single registration per observer even though
        // onResume runs on every return to the screen.
        UsbDeviceManager.readingLiveData.apply {
            removeObserver(usbDeviceObserver)
            observeForever(usbDeviceObserver)
        }
        UsbDeviceManager.deviceCountLiveData.apply {
            removeObserver(usbDetailsObserver)
            observeForever(usbDetailsObserver)
        }
        refreshDeviceInfo()
    }

    override fun onDestroy() {
        // Cancel any in-flight refresh.
        refreshJob?.cancel()
        // observeForever registrations are not tied to a lifecycle, so these removals are the only
        // point where the observers, built with this fragment, are detached.
        UsbDeviceManager.readingLiveData.removeObserver(usbDeviceObserver)
        UsbDeviceManager.deviceCountLiveData.removeObserver(usbDetailsObserver)
        super.onDestroy()
    }

    /**
     * Refreshes the device information display.
     */
    fun refreshDeviceInfo() {
        // Example: load 1 is still running when a resume starts refresh 2; load 1 then sees
        // refreshGeneration 2 ≠ 1 and leaves views and the dialog alone.
        val generation = ++refreshGeneration
        // Cancel any in-flight load.
        refreshJob?.cancel()
        val deviceRef = UsbDeviceManager.activeDeviceRef.get()
        // A load needs both a true reading flag and a live device reference; a null reading value
        // counts as not reading.
        if (UsbDeviceManager.readingLiveData.value == true && deviceRef != null) {
            // viewLifecycleOwner throws when the fragment has no view, so this public method is
            // only usable between onViewCreated and view destruction.
            refreshJob = viewLifecycleOwner.lifecycleScope.launch {
                loadDeviceInfo(generation, deviceRef)
            }
            return
        }

        // No active device: show no USB view.
        noUsbView.visibility = View.VISIBLE
        mainView.visibility = View.GONE
        tvDeviceInfo.text = ""

        // A cancelled or superseded load skips its own dismiss in loadDeviceInfo's finally block,
        // so this launch closes any progress dialog it left open.
        viewLifecycleOwner.lifecycleScope.launch {
            showLoading(false)
        }
    }

    /**
     * Loads device information and populates the info view.
     */
    private suspend fun loadDeviceInfo(generation: Int, deviceRef: DeviceHolder) {
        // The dialog is shown before the partition refresh, so slow device I/O happens behind it.
        showLoading(true)
        try {
            UsbDeviceManager.refreshPartitionTable()
            // Generate the report text.
            val reportText = buildDeviceDetails(deviceRef)

            // Checked after the suspending work, because cancel() alone does not stop code that
            // never reaches a suspension point.
            if (refreshGeneration != generation) return
            tvDeviceInfo.text = HtmlCompat.fromHtml(reportText, HtmlCompat.FROM_HTML_MODE_LEGACY)

            noUsbView.visibility = View.GONE
            mainView.visibility = View.VISIBLE
        } finally {
            // Only the newest generation may hide the dialog; an older one would otherwise close
            // the dialog a newer load has just opened.
            if (refreshGeneration == generation) {
                showLoading(false)
            }
        }
    }

    /**
     * Shows or hides the loading dialog; failures are ignored.
     */
    private suspend fun showLoading(show: Boolean) {
        // Any exception while updating, showing or dismissing the dialog is discarded, so loading
        // proceeds without a dialog.
        runCatching {
            if (show) {
                repository.pickerState.updateProgress(
                    DialogHelper.getString2(string.device_info_loading),
                    DialogHelper.getString2(string.device_info_please_wait)
                )
                // Progress text is updated on every call, but the dialog is shown only when not
                // already added; without a child fragment manager only the text changes.
                if (!repository.pickerState.isAdded) {
                    val manager = BaseFragment.findChildFragmentManager()
                    if (manager != null) {
                        repository.pickerState.showDelayed(manager, ProgressDialogFragment::class.java.name)
                    }
                }
            } else {
                // Dismissal goes through dismissDelayed, matching the showDelayed used to open it.
                repository.pickerState.dismissDelayed()
            }
        }
    }

    /**
     * Builds a formatted device details string using the DeviceHolder.
     */
    private suspend fun buildDeviceDetails(deviceRef: DeviceHolder): String {
        val initializer = deviceRef.usbDevice
        // usbDevice is null whenever the holder has no initializer, which also drops the low-level
        // rows below.
        val usbDevice = initializer?.usbDevice

        // Raw USB description: communication info for mass storage devices, otherwise a summary.
        val usbInfo: String? = if (initializer != null) {
            val usbInterface = initializer.usbInterface
            val device = initializer.usbDevice
            // Empty when there is no communication object, when it is closed, or when describing
            // it throws.
            val communicationInfo = runCatching {
                initializer.communication?.takeUnless { it.isClosed }?.describeDevice()?.trim()
            }.getOrNull() ?: ""
            val interfaceClass = usbInterface.interfaceClass
            val interfaceSubclass = usbInterface.interfaceSubclass
            val interfaceProtocol = usbInterface.interfaceProtocol
            // The 8/6/80 interface triple is the case this code labels "Mass Storage"; every other
            // triple gets the non-mass-storage summary.
            if (interfaceClass == 8 && interfaceSubclass == 6 && interfaceProtocol == 80) {
                // For mass storage, a non-blank communication description replaces the summary
                // entirely instead of being appended.
                if (communicationInfo.isBlank()) {
                    StringBuilder("USB Device (Mass Storage)\n")
                        .append("- Path: ${device.deviceName}").append('\n')
                        .append("- Vendor ID: ${UsbDeviceInitializer.formatId(device.vendorId)} (${device.vendorId})").append('\n')
                        .append("- Product ID: ${UsbDeviceInitializer.formatId(device.productId)} (${device.productId})").append('\n')
                        .append("- Manufacturer: ${device.manufacturerName ?: "N/A"}").append('\n')
                        .append("- Product: ${device.productName ?: "N/A"}").append('\n')
                        .append("- Version: ${device.version}").append('\n')
                        .append("- Interface: $interfaceClass/$interfaceSubclass/$interfaceProtocol").append('\n')
                        .toString().trim().ifEmpty { null }
                } else {
                    communicationInfo
                }
            } else {
                // Unlike the mass-storage summary, this one lists the device class and has no
                // version line.
                val builder = StringBuilder("USB Device (Non-Mass-Storage)\n")
                builder.append("- Path: ${device.deviceName}")
                builder.append('\n')
                builder.append("- Vendor ID: ${UsbDeviceInitializer.formatId(device.vendorId)} (${device.vendorId})")
                builder.append('\n')
                builder.append("- Product ID: ${UsbDeviceInitializer.formatId(device.productId)} (${device.productId})")
                builder.append('\n')
                builder.append("- Manufacturer: ${device.manufacturerName ?: "N/A"}")
                builder.append('\n')
                builder.append("- Product: ${device.productName ?: "N/A"}")
                builder.append('\n')
                builder.append("- Device Class: ${device.deviceClass}")
                builder.append('\n')
                builder.append("- Interface: $interfaceClass/$interfaceSubclass/$interfaceProtocol")
                builder.append('\n')
                // The leading blank line before the heading is later dropped by the line
                // normalization below.
                if (!communicationInfo.isBlank()) {
                    builder.append("\nCommunication Info\n")
                    builder.append(communicationInfo)
                }
                builder.toString().trim().ifEmpty { null }
            }
        } else null

        // Normalize the lines of the USB description.
        val usbDetails = if (usbInfo != null && !usbInfo.isBlank()) {
            // Trims each line's trailing spaces and drops blank lines; e.g. "A  \n\n B" becomes
            // "A\n B", keeping the leading space of " B".
            usbInfo.lineSequence()
                .map { it.trimEnd() }
                .filter { it.isNotBlank() }
                .toList()
                .joinToString("\n")
                .trim()
                .ifEmpty { null }
        } else null

        // Storage Type from Enum
        val storageTypeName = when (deviceRef.storageType) {
            // Any other storage type, or a null one, falls to "UNKNOWN".
            StorageType.USB -> "USB"
            StorageType.SDCARD -> "SDCARD"
            StorageType.FILE -> "FILE"
            else -> "UNKNOWN"
        }

        val reportBuilder = StringBuilder()

        // Device Information
        val deviceLabel = UsbDeviceManager.activeDeviceRef.get()?.name ?: ""
        // The label comes from the current active reference rather than deviceRef; a missing
        // reference or blank name shows N/A.
        reportBuilder.append(buildRow(0, DialogHelper.getString2(string.device_info_device), deviceLabel.ifBlank { "N/A" }))
        reportBuilder.append(buildRow(0,DialogHelper.getString2(string.device_info_type), storageTypeName))

        // Size Information from UsbDeviceManager
        val totalSize = UsbDeviceManager.getDeviceSize()
        // The size is formatted by DialogHelper.formatFileSize from UsbDeviceManager's byte total.
        reportBuilder.append(buildRow(0,DialogHelper.getString2(string.device_info_size), DialogHelper.formatFileSize(totalSize)))

        // Block Device Information
        // Only display block size and total blocks if a valid block device object is present.
        if (deviceRef.device != null) {
            // Both rows appear only when a block device exists; the 0 fallbacks are reached only
            // if it becomes null between the check and these reads.
            reportBuilder.append(buildRow(0,DialogHelper.getString2(string.device_info_block_size), "${deviceRef.device?.blockSize ?: 0}"))
            reportBuilder.append(buildRow(0,DialogHelper.getString2(string.device_info_total_blocks), "${deviceRef.device?.getBlockCount() ?: 0L}"))
        }

        // Partition Information
        // Displays the non-zero partition count from the active device.
        val partitionsCount = deviceRef.partitions?.count { it.sectorCount > 0 } ?: 0
        // Entries with zero sectors are not counted; a null partition list counts as 0.
        reportBuilder.append(buildRow(0,DialogHelper.getString2(string.device_info_partitions_count), "$partitionsCount"))

        // USB Device Information (Low-Level)
        // Displays hardware details like Vendor/Product ID, Serial Number, and Device Path.
        usbDevice?.let { device ->
            reportBuilder.append(buildRow(0,DialogHelper.getString2(string.device_info_vendor_id), "${device.vendorId.toHexString()} (${device.vendorId})"))
            // IDs use the local toHexString plus the decimal value, e.g. 4660 gives "0x1234
            // (4660)".
            reportBuilder.append(buildRow(0,DialogHelper.getString2(string.device_info_product_id), "${device.productId.toHexString()} (${device.productId})"))
            reportBuilder.append(buildRow(0,DialogHelper.getString2(string.device_info_manufacturer), device.manufacturerName ?: "N/A"))
            reportBuilder.append(buildRow(0,DialogHelper.getString2(string.device_info_product), device.productName ?: "N/A"))
            reportBuilder.append(buildRow(0,DialogHelper.getString2(string.device_info_version), device.version))
            // Any exception from reading the serial number is turned into N/A rather than aborting
            // the report.
            val serial = runCatching { device.serialNumber }.getOrNull()
            reportBuilder.append(buildRow(0,DialogHelper.getString2(string.device_info_serial_number), serial ?: "N/A"))
            reportBuilder.append(buildRow(0,DialogHelper.getString2(string.device_info_device_path), device.deviceName))
            reportBuilder.append(buildRow(0,DialogHelper.getString2(string.device_info_interface_count), device.interfaceCount.toString()))
        }

        // The partition section follows the general rows and comes before the raw USB details.
        reportBuilder.append(buildPartitionTable(deviceRef))

        // Full USB Details
        // Appended HTML-encoded, with line breaks turned into <br>.
        if (!usbDetails.isNullOrBlank()) {
            // Encoding happens before newlines become <br>; in the reverse order the inserted tags
            // would be escaped into visible text.
            reportBuilder.append("<br><b>${TextUtils.htmlEncode("Full USB Details")}</b><br>")
                .append(TextUtils.htmlEncode(usbDetails).replace("\n", "<br>"))
        }

        return reportBuilder.toString()
    }

    /**
     * Builds a pre-formatted partition table section for the device info report.
     * Shows the table type (GPT/MBR) and, for each non-empty partition, its FS type, volume name,
     * space usage, sector range, size and type.
     */
    private suspend fun buildPartitionTable(deviceRef: DeviceHolder): String {
        // Zero-sector entries are dropped up front, so they get no section and no number.
        val parts = (deviceRef.partitions ?: emptyList()).filter { it.sectorCount > 0 }
        val tableProvider = deviceRef.tableProvider
        // With no partitions and no table provider the whole section, heading included, is
        // omitted.
        if (parts.isEmpty() && tableProvider == null) return ""

        // GptPartitionTable is tested first, so a provider matching both types is reported as GPT.
        val tableTypeName = when (tableProvider) {
            is GptPartitionTable -> "GPT"
            is PartitionTable -> "MBR"
            else -> "N/A"
        }
        // Without a block device, sizes assume 512 bytes per sector.
        val blockSize = deviceRef.device?.blockSize ?: 512
        val sb = StringBuilder()
        val partitionTableLabel = DialogHelper.getString2(string.format_partition_table)
        sb.append("<br><b>${TextUtils.htmlEncode("$partitionTableLabel $tableTypeName")}</b><br>")

        // Numbering follows the filtered list, so the second non-empty entry is shown as number 2
        // whatever its slot in the table.
        for ((index, part) in parts.withIndex()) {
            var detectedFs: String? = null
            var volumeName: String? = null
            var clusterSize = 0L
            var capacity: Long? = null
            var freeOrAvailable: Long? = null

            val bd = deviceRef.device
            val partBlockDevice = if (bd != null) {
                // A window over the parent device covering only this partition's sectors;
                // construction failure skips file system probing.
                runCatching { ChildBlockDevice(bd, part.startSector, part.sectorCount) }.getOrNull()
            } else null

            if (partBlockDevice != null) {
                // Opening failures yield null, leaving the FS type N/A and omitting cluster and
                // space rows.
                val fsImpl = runCatching {
                    FileSystemAccess.instance.open(partBlockDevice, AppUtils.requireApplication())
                }.getOrNull()
                if (fsImpl != null) {
                    // Read file system details; any failure leaves the remaining values unset.
                    try {
                        // Values are read in order, so a failure partway keeps those already read;
                        // e.g. if getLabel throws, the FS type is shown but no volume name or
                        // sizes.
                        fsImpl.open()
                        detectedFs = fsImpl.getFileSystemType().name
                        volumeName = fsImpl.getLabel()
                        clusterSize = fsImpl.clusterSize
                        capacity = fsImpl.calculateCapacity()
                        freeOrAvailable = fsImpl.calculateAvailableSpace()
                    } catch (_: Throwable) {
                    }
                    // Close is attempted even when reading failed, and its own errors are ignored.
                    try {
                        fsImpl.close()
                    } catch (_: Throwable) {
                    }
                }
            }

            // Partition header with index, detected FS type, and volume name.
            val headerParts = mutableListOf("${DialogHelper.getString2(string.partition_manager_partition1)}${index + 1}")
            // The header reads like "<label>1  •  FAT32  •  NAME", with N/A when no file system
            // was detected.
            headerParts.add(detectedFs ?: "N/A")
            if (!volumeName.isNullOrBlank()) {
                headerParts.add(volumeName)
            }
            // The joined header is HTML-encoded as a whole, so volume names cannot inject markup.
            sb.append("<br><b>${TextUtils.htmlEncode(headerParts.joinToString("  •  "))}</b><br>")

            // Cluster size shown after partition header.
            if (clusterSize > 0) {
                // A cluster size of 0 means it was not read, so the row is skipped.
                sb.append(buildRow(1,DialogHelper.getString2(string.common_cluster_size), DialogHelper.formatFileSize(clusterSize)))
            }

            // Available space and capacity shown next (only when read successfully).
            if (freeOrAvailable != null || capacity != null) {
                // Either value may be missing independently; e.g. free space read but capacity not
                // gives "<free> / N/A".
                val availStr = freeOrAvailable?.let { DialogHelper.formatFileSize(it) } ?: "N/A"
                val totalStr = capacity?.let { DialogHelper.formatFileSize(it) } ?: "N/A"
                sb.append(buildRow(1,DialogHelper.getString2(string.ps2_available_space), "$availStr / $totalStr"))
            }

            // Start sector
            val sectorStart = part.startSector
            // Start sector and sector count are always shown, even when no file system could be
            // opened.
            sb.append(buildRow(1, DialogHelper.getString2(string.partition_manager_start_sector),"$sectorStart"))
            // Total blocks
            sb.append(buildRow(1, DialogHelper.getString2(string.device_info_total_blocks),"${part.sectorCount}"))

            val sectorCount = part.sectorCount
            // The range is inclusive: start 2048 and count 4096 give 2048..6143.
            val endSector = sectorStart + sectorCount - 1
            sb.append(buildRow(1, "LBA","$sectorStart..$endSector"))

            // Size formatted.
            val sizeStr = DialogHelper.formatFileSize(part.sectorCount * blockSize)
            // Size is sectorCount times blockSize, e.g. 2048 × 512 = 1,048,576 bytes before
            // formatting.
            sb.append(buildRow(1,DialogHelper.getString2(string.device_info_size), sizeStr))

            if (part is PartitionEntry) {
                // The type code is printed as two uppercase hex digits, e.g. code 7 becomes
                // "(0x07)".
                sb.append(buildRow(1, DialogHelper.getString2(string.device_info_type), String.format(part.type.name + " (0x%02X)", part.type.code)))
                // Boot indicator flag set.
                if ((part.status.toInt() and 0x7F.inv()) == -128) {
                    // The mask clears the low seven bits, and the test passes only when every
                    // remaining bit is set, as for -128 or -1; the marker uses the level-1 indent
                    // of three spaces.
                    sb.append("&nbsp;&nbsp;&nbsp;<b>[BOOT]</b><br>")
                }
            } else if (part is GptPartition) {
                // GPT entries get their type name without a code, an optional name row, and the
                // partition GUID.
                sb.append(buildRow(1, DialogHelper.getString2(string.device_info_type), part.type.name))
                if (!part.name.isBlank()) {
                    sb.append(buildRow(1, DialogHelper.getString2(string.persistence_name), part.name))
                }
                sb.append(buildRow(1, "GUID", part.id.toString()))
            }
        }
        return sb.toString()
    }

    /**
     * Builds a formatted HTML row with padding.
     * Uses TextUtils.htmlEncode to escape special characters in title and value.
     */
    private fun buildRow(level: Int, title: String, value: String): String {
        // Three non-breaking spaces per level; buildRow(1, "Size", "1 MB") gives
        // "&nbsp;&nbsp;&nbsp;<b>Size</b> 1 MB<br>".
        val prefix = "&nbsp;".repeat(level * 3)
        return "$prefix<b>${TextUtils.htmlEncode(title)}</b> ${TextUtils.htmlEncode(value)}<br>"
    }

    /**
     * Helper to format Int as Hex String (e.g. "0x1234").
     */
    private fun Int.toHexString(): String {
        // Pads to at least four digits without truncating: 255 gives 0x00FF and 0x12345 stays
        // 0x12345.
        return "0x${this.toString(16).uppercase().padStart(4, '0')}"
    }
}

/** The hex form of a USB vendor or product id in the report, e.g. 0x1A2B. */
private object UsbDeviceInitializer {
    /**
     * Same format as the fragment's Int.toHexString, used by the raw USB summaries; e.g. 255 gives
     * 0x00FF.
     */
    fun formatId(id: Int): String = "0x${id.toString(16).uppercase().padStart(4, '0')}"
}
