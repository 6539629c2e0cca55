/*
 * Presents a file opened through a content Uri as a block device with 512-byte sectors. syncSize
 * reads the file length, sets effectiveSize and sectorCount, and posts true to progress. Until
 * prepare or resize runs it, the size is 0, so every read or write that moves past position 0 is
 * rejected. Reads and writes check their bounds, then seek and transfer through the shared
 * UriBlockDevice on the IO dispatcher. close posts false to progress.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.torbera.blockdevice.BlockDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Job2 : BlockDevice {
    @Volatile
    var sectorCount = 0L

    @JvmField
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
        // The file is opened for reading and writing, which writeBlocks and resize rely on.
        uriDevice = UriBlockDevice(context, uri, "rw")
        fileLength = uriDevice.fileLength
    }

    constructor(device: UriBlockDevice) {
        this.uriDevice = device
        uri = device.getUri()
        fileLength = device.fileLength
    }

    override fun close() {
        uriDevice.close()
        progress.postValue(false)
    }

    override fun getBlockCount(): Long {
        return sectorCount
    }

    override fun getBlockSize(): Int {
        return 512
    }

    override fun getSize(): Long {
        // This falls back to sectorCount only while effectiveSize is zero or negative. After
        // syncSize it holds the exact file length, so for 1,000,000 bytes getSize keeps the 64
        // bytes that getBlockCount leaves out.
        if (effectiveSize <= 0L) {
            effectiveSize = sectorCount * 512L
        }
        return effectiveSize
    }

    override fun isClosed(): Boolean {
        // The device counts as open while either the read channel or the write channel is open.
        if (uriDevice.readChannel != null && uriDevice.readChannel!!.isOpen) {
            return false
        }
        return if (uriDevice.writeChannel != null && uriDevice.writeChannel!!.isOpen) {
            false
        } else {
            true
        }
    }

    /**
     * Block index times 512 gives the byte offset. The read is not partial, so a block that runs
     * past the end returns -1 and thus false.
     */
    override suspend fun readBlockWith(
        blockIdx: Long,
        buffer: ByteArray,
        offsetInBuffer: Int,
        lengthInBuffer: Int,
    ): Boolean = readBlocks(blockIdx * 512L, buffer, offsetInBuffer, lengthInBuffer, false) == lengthInBuffer

    /**
     * Reads from byte [position]; with [partial] a read that meets the end returns the shorter count.
     */
    override suspend fun readBlocks(
        position: Long,
        buffer: ByteArray,
        offsetInBuffer: Int,
        length: Int,
        partial: Boolean,
    ): Int = withContext(Dispatchers.IO) {
        if (position < 0 || offsetInBuffer < 0 || length < 0 || offsetInBuffer + length > buffer.size) return@withContext -1
        // For example, with a size of 1000, position 900 and length 512, a partial read gives a
        // count of 100. A position past the end gives a negative count, which returns -1.
        val count = if (partial) minOf(length.toLong(), getSize() - position).toInt() else length
        if (count < 0 || position + count > getSize()) return@withContext -1
        uriDevice.seek(position)
        uriDevice.readFully(buffer, offsetInBuffer, count)
        count
    }

    override suspend fun writeBlockWith(
        blockIdx: Long,
        sourceBuffer: ByteArray,
        offsetInBuffer: Int,
        lengthToWrite: Int,
    ): Boolean = writeBlocks(blockIdx * 512L, sourceBuffer, offsetInBuffer, lengthToWrite) == lengthToWrite

    /** Writes at byte [position]; the write must end inside the device. */
    override suspend fun writeBlocks(
        position: Long,
        buffer: ByteArray,
        offsetInBuffer: Int,
        length: Int,
    ): Int = withContext(Dispatchers.IO) {
        // There is no partial write: any write that would end past getSize is refused as a whole
        // with -1.
        if (position < 0 || offsetInBuffer < 0 || length < 0 || offsetInBuffer + length > buffer.size || position + length > getSize()) {
            return@withContext -1
        }
        uriDevice.seek(position)
        uriDevice.write(buffer, offsetInBuffer, length)
        length
    }

    override suspend fun flush() {
        withContext(Dispatchers.IO) { uriDevice.flush() }
    }

    override fun getProgressLiveData(): MutableLiveData<Any?> {
        return progress
    }

    override fun setCachedSize(size: Long?) {
        // The size goes into the registry entry for this device, not into effectiveSize or
        // sectorCount.
        DeviceStateRegistry.stateFor(this).value = size
    }

    /** Grows (or cuts) the image file to [size] bytes; answers the size it then has. */
    suspend fun resize(size: Long): Long {
        withContext(Dispatchers.IO) { uriDevice.setLength(size) }
        // The length is read back through syncSize, so the returned value is what the file reports
        // after setLength.
        syncSize()
        return fileLength
    }

    /** Reads the file's size before the device is first used. */
    suspend fun prepare() = syncSize()

    /** Makes this image the current device. */
    fun open() {
        // This starts the attach on the app scope and returns at once; the attach completes later.
        AppUtils.getAppScope().launch { DeviceHolder.attach(null, this@Job2) }
    }

    suspend fun syncSize() {
        fileLength = uriDevice.fileLength
        // Both a length of 0 and a negative length (such as the initial -1) give a size of 0.
        effectiveSize = if (fileLength >= 0L && fileLength > 0L) {
            fileLength
        } else {
            0L
        }
        // For example, 1,000,000 bytes gives 1953 sectors, and the trailing 64 bytes are dropped.
        // When effectiveSize is 0, sectorCount becomes 0 as well.
        sectorCount = effectiveSize / 512L
        // The device is ready once its size is known.
        withContext(Dispatchers.Main) { progress.value = true }
    }
}
