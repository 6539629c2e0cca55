package unnamed

import com.torbera.blockdevice.BlockDevice
import kotlinx.coroutines.launch

/**
 * The attached device as the rest of the app sees it: its block device, the USB initializer it
 * came from (none for an SD card or an image file), and the name, size and kind the main screen
 * shows. [UsbDeviceManager.activeDeviceRef] holds the current one.
 */
class DeviceHolder {
    @JvmField @Volatile var device: BlockDevice? = null
    @JvmField @Volatile var usbDevice: UsbBlockDeviceInitializer? = null
    @JvmField @Volatile var storageType: StorageType = StorageType.USB
    @JvmField @Volatile var name: String? = null
    @JvmField @Volatile var size: Long = 0L
    @JvmField @Volatile var volume: DeviceVolume? = null
    @JvmField @Volatile var fileSystem: Any? = null
    @JvmField @Volatile var deviceInfo: Any? = null
    /** Set when the start of the device works, so that scanning for its real size can help. */
    @JvmField @Volatile var showDialog = false
    /** The drive's partition table (UsbDeviceManager.refreshPartitionTable reads it), null if none. */
    @JvmField @Volatile var tableProvider: EntriesProvider? = null
    /** The table's partitions, in table order. */
    val partitions: List<DiskPartition>? get() = tableProvider?.entries

    /**
     * Fills in what the screen shows: a USB device is named after its maker and product, and the
     * size is the block device's.
     */
    fun initialize() {
        val usb = usbDevice
        if (usb != null) {
            storageType = StorageType.USB
            if (name == null) {
                name = listOfNotNull(usb.usbDevice.manufacturerName, usb.usbDevice.productName).joinToString(" ")
                    .ifBlank { usb.usbDevice.deviceName }
            }
        } else if (device is SdCardBlockDevice) {
            // A card opened through the SD-card slot, named as its detection found it.
            storageType = StorageType.SDCARD
            if (name == null) name = (device as SdCardBlockDevice).config.deviceName
        } else {
            // An image file picked in image mode, or one the create dialog made.
            val file = device
            storageType = StorageType.FILE
            if (name == null) name = (file as? Job2)?.uriDevice?.getFileName() ?: (file as? FileBlockDevice)?.backingFile?.name
        }
        size = device?.getEffectiveSize() ?: 0L
    }

    /**
     * Reads and writes back the first and the last 64 KiB (the whole of a smaller device, which
     * still attaches). 0 means both worked; -1 no device, -2 an empty device, -3 the head failed,
     * -5 the tail failed.
     */
    suspend fun resetDevice(): Int {
        val device = device ?: return -1
        val length = minOf(65536L, device.getSize()).toInt()
        if (length <= 0) return -2
        if (!processRange(true, device, 0L, length)) return -3
        if (!processRange(true, device, device.getSize() - length, length)) return -5
        return 0
    }

    /**
     * Reads [length] bytes at [offset] and, when [write] is set, writes the same bytes back.
     */
    suspend fun processRange(write: Boolean, device: BlockDevice, offset: Long, length: Int): Boolean {
        val buffer = ByteArray(length)
        if (device.readBlocks(offset, buffer, 0, length) != length) return false
        return !write || device.writeBlocks(offset, buffer, 0, length) == length
    }

    /** The last block answers a read, so the size the device reports can be reached. */
    suspend fun performHealthCheck(): Boolean {
        val device = device ?: return false
        if (device.getBlockCount() <= 0L) return false
        val buffer = ByteArray(device.getBlockSize())
        showDialog = device.readBlockWith(0L, buffer)
        return device.readBlockWith(device.getBlockCount() - 1, buffer)
    }

    /** Writes, reads back and restores [count] samples of [length] bytes near the end. */
    suspend fun checkReadWrite(length: Int, count: Int): Boolean =
        BlockDeviceVerifier(this, count.toByte(), length).verify()

    /** The user asked for the real-size scan: MainActivityActions 5 runs FileSystemJob.probeDeviceSize. */
    fun requestForestScanFromUser() {
        AppUtils.getAppScope().launch { (MainActivityActions(this@DeviceHolder, null, 5) as suspend () -> Unit)() }
    }

    /** Closes the block device and the USB connection and forgets them. */
    suspend fun clear() {
        device?.close()
        usbDevice?.close()
        device = null
        usbDevice = null
        fileSystem = null
        deviceInfo = null
    }

    /**
     * Flushes and releases the device. Unless another device is [replacing] it, the screen goes
     * back to its no-device state.
     */
    suspend fun close(replacing: Boolean) {
        try {
            device?.flush()
        } catch (e: Throwable) {
            android.util.Log.w("DeviceHolder", "Flush before close failed", e)
        }
        clear()
        if (!replacing) UsbDeviceManager.updateReadState()
    }

    companion object {
        /** Checks [device], publishes it as the active device and runs its health check. */
        @JvmStatic
        suspend fun attach(holder: UsbBlockDeviceInitializer?, device: BlockDevice) {
            DeviceHealthCheck(holder, device).run()
        }
    }
}
