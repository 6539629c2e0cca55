package unnamed

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.torbera.blockdevice.BlockDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A Uri-backed block device with fixed 512-byte blocks. Its size comes from the file length
 * through syncSize.
 */
class Job2 : BlockDevice {
    @Volatile
    var sectorCount = 0L

    @Volatile
    var effectiveSize = 0L
    val progress: MutableLiveData<Any?> = MutableLiveData()

    @Volatile
    var fileLength = -1L

    @Volatile
    var uri: Uri

    @Volatile
    var uriDevice: UriBlockDevice

    constructor(context: Context, uri: Uri) {
        this.uri = uri
        uriDevice = UriBlockDevice(context, uri, "rw")
        fileLength = uriDevice.fileLength
    }

    constructor(device: UriBlockDevice) {
        this.uriDevice = device
        uri = device.getUri()
        fileLength = device.fileLength
    }

    override fun close() {
        BlockDeviceStateRegistry.stateOf(this)
    }

    override fun getBlockCount(): Long {
        return sectorCount
    }

    override fun getBlockSize(): Int {
        return 512
    }

    override fun getSize(): Long {
        // A non-positive effectiveSize is rebuilt from sectorCount, so 4 sectors give 2048 bytes.
        // A positive value is returned as stored.
        if (effectiveSize <= 0L) {
            effectiveSize = sectorCount * 512L
        }
        return effectiveSize
    }

    /**
     * The device counts as closed only when neither channel is open. A null channel counts as
     * closed.
     */
    override fun isClosed(): Boolean {
        if (uriDevice.readChannel != null && uriDevice.readChannel!!.isOpen) {
            return false
        }
        return if (uriDevice.writeChannel != null && uriDevice.writeChannel!!.isOpen) {
            false
        } else {
            true
        }
    }

    override suspend fun readBlockWith(
        sourceOffsetInBytes: Long,
        buffer: ByteArray,
        offsetInBuffer: Int,
        lengthInBuffer: Int,
    ): Any? {
        // Reads and writes share BlockIoLambda and are told apart by its last argument: 0 here, 2
        // in writeBlockWith.
        return withContext(
            Dispatchers.IO,
            BlockIoLambda(
                this,
                offsetInBuffer,
                lengthInBuffer,
                sourceOffsetInBytes,
                buffer,
                0
            )
        )
    }

    override suspend fun readBlocks(
        blockOffset: Long,
        buffer: ByteArray,
        offsetInBuffer: Int,
        blockCount: Int,
        dispatcher: Boolean,
    ): Any? {
        return withContext(
            Dispatchers.IO,
            ReadBlocksLambda(this, blockOffset, offsetInBuffer, blockCount, buffer, dispatcher)
        )
    }

    override suspend fun writeBlockWith(
        targetOffsetInBytes: Long,
        sourceBuffer: ByteArray,
        offsetInBuffer: Int,
        lengthToWrite: Int,
    ): Any? {
        return withContext(
            Dispatchers.IO,
            BlockIoLambda(
                this,
                offsetInBuffer,
                lengthToWrite,
                targetOffsetInBytes,
                sourceBuffer,
                2
            )
        )
    }

    override suspend fun writeBlocks(
        offsetInBlocks: Long,
        buffer: ByteArray,
        offsetInBuffer: Int,
        lengthInBlocks: Int,
    ): Any? {
        return withContext(
            Dispatchers.IO,
            BlockIoLambda(
                this,
                offsetInBlocks,
                offsetInBuffer,
                lengthInBlocks,
                buffer
            )
        )
    }

    /**
     * The IO step always finishes before the Main step starts.
     */
    override suspend fun flush() {
        withContext(Dispatchers.IO, DeviceSyncLambda(this, 0))
        withContext(Dispatchers.Main, DeviceSyncLambda(this, 1))
    }

    override fun getProgressLiveData(): MutableLiveData<Any?> {
        return progress
    }

    override fun setCachedSize(size: Long?) {
        BlockDeviceStateRegistry.stateOf(this).value = size
    }

    suspend fun syncSize() {
        fileLength = uriDevice.fileLength
        // A zero or unknown (-1) length becomes 0.
        effectiveSize = if (fileLength >= 0L && fileLength > 0L) {
            fileLength
        } else {
            0L
        }
        // For example, 1,000,000 bytes gives 1953 sectors, and the trailing 64 bytes are dropped.
        // When effectiveSize is 0, getSize rebuilds it from the current sectorCount, so
        // sectorCount stays unchanged.
        sectorCount = getSize() / 512L
        withContext(Dispatchers.Main, DeviceSyncLambda(this, 2))
    }
}
