package unnamed

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.torbera.blockdevice.BlockDevice
import com.torbera.blockdevice.usb.UsbNativeCommunication
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * One logical unit of a USB bulk-only mass-storage device, driven with SCSI commands over
 * [communication]. Blocks move through [ScsiBlockTransfer], which retries along [TRANSFER_LADDER].
 */
class ScsiBlockDevice(
    @JvmField val communication: UsbNativeCommunication,
    @JvmField val lun: Byte,
) : BlockDevice {

    val connection: UsbNativeCommunication get() = communication

    @Volatile private var blockBytes = 512
    @Volatile var totalBlocks = 0L
    /** Block count as READ CAPACITY first reported it. */
    @Volatile var reportedBlocks = 0L
    @Volatile var busRecoveries = 0
    @Volatile var lastSense: String? = null
    /** Bytes found in the bulk-in pipe where a status wrapper was expected. */
    @Volatile var pipeDebris = 0L
    @Volatile var lastActivity = 0L
    @Volatile var vendor = ""
    @Volatile var product = ""
    @Volatile private var closed = false
    @Volatile private var ladderStep = 0
    private val progress = MutableLiveData<Boolean?>()

    override fun getBlockSize(): Int = blockBytes
    override fun getBlockCount(): Long = totalBlocks
    override fun getSize(): Long = totalBlocks * blockBytes
    override fun getProgressLiveData(): MutableLiveData<Boolean?> = progress
    override fun setCachedSize(cachedSize: Long?) {
        DeviceStateRegistry.stateFor(this).value = cachedSize
    }
    override fun isClosed(): Boolean = closed || communication.isClosed

    override fun close() {
        closed = true
        progress.postValue(false)
    }

    /**
     * Makes the unit ready: INQUIRY when [inquiry] is set, TEST UNIT READY until the unit stops
     * reporting a unit attention, then READ CAPACITY (10, or 16 for more than 2^32 blocks).
     */
    suspend fun initialize(inquiry: Boolean) {
        if (inquiry) {
            val data = ByteBuffer.allocate(36)
            if (command(Cdb("INQUIRY", IoMode.IN, 36, byteArrayOf(0x12, 0, 0, 0, 36, 0), true), data) == 0) {
                vendor = String(data.array(), 8, 8).trim()
                product = String(data.array(), 16, 16).trim()
            }
        }
        var ready = false
        for (attempt in 1..5) {
            if (command(Cdb("TEST UNIT READY", IoMode.NONE, 0, ByteArray(6), false), null) == 0) {
                ready = true
                break
            }
            requestSense()
        }
        if (!ready) throw SenseException(null, "LUN $lun is not ready: $lastSense")
        val cap10 = ByteBuffer.allocate(8)
        checkStatus(command(Cdb("READ CAPACITY(10)", IoMode.IN, 8, byteArrayOf(0x25, 0, 0, 0, 0, 0, 0, 0, 0, 0), false), cap10), "READ CAPACITY(10)")
        var lastLba = cap10.getInt(0).toLong() and 0xFFFFFFFFL
        var length = cap10.getInt(4)
        if (lastLba == 0xFFFFFFFFL) {
            val cap16 = ByteBuffer.allocate(32)
            val cdb = ByteArray(16).also { it[0] = 0x9E.toByte(); it[1] = 0x10; it[13] = 32 }
            checkStatus(command(Cdb("READ CAPACITY(16)", IoMode.IN, 32, cdb, true), cap16), "READ CAPACITY(16)")
            lastLba = cap16.getLong(0)
            length = cap16.getInt(8)
        }
        if (length <= 0) throw IOException("LUN $lun reports a block length of $length")
        blockBytes = length
        totalBlocks = lastLba + 1
        reportedBlocks = totalBlocks
        closed = false
        withContext(Dispatchers.Main) { progress.value = true }
    }

    /**
     * The unit's identity from a standard INQUIRY (vendor, product, revision, removable medium)
     * with the geometry known so far; null when the unit does not answer it.
     */
    suspend fun queryMediaInfo(): MediaInfo? {
        val data = ByteBuffer.allocate(36)
        val status = try {
            command(Cdb("INQUIRY", IoMode.IN, 36, byteArrayOf(0x12, 0, 0, 0, 36, 0), true), data)
        } catch (e: IOException) {
            return null
        }
        if (status != 0) return null
        fun text(from: Int, length: Int) = String(data.array(), from, length, Charsets.US_ASCII).trim()
        return MediaInfo(text(8, 8), text(16, 16), text(32, 4), null, null, null, null, null, null, null,
            (data.get(1).toInt() and 0x80) != 0, blockBytes, totalBlocks, getSize(), getSize())
    }

    fun validateTransfer(lba: Long, offset: Int, byteCount: Int, bufferSize: Int, isWrite: Boolean) {
        if (isClosed()) throw DeviceClosedException(null, "Device is closed")
        require(offset >= 0 && byteCount >= 0 && offset + byteCount <= bufferSize) {
            "Buffer range $offset+$byteCount outside a buffer of $bufferSize bytes"
        }
        require(byteCount % blockBytes == 0) { "Length $byteCount is not a multiple of the block size $blockBytes" }
        require(lba >= 0 && lba + byteCount / blockBytes <= totalBlocks) {
            "${if (isWrite) "Write" else "Read"} of ${byteCount / blockBytes} blocks at LBA $lba passes the end ($totalBlocks blocks)"
        }
    }

    fun currentTransferLength(): Int = TRANSFER_LADDER[ladderStep]

    /**
     * Runs one transfer attempt; a stalled or timed-out pipe has both endpoint halts cleared
     * before the error goes back to the retry loop.
     */
    suspend fun runWithRecovery(block: suspend () -> Boolean): Boolean = try {
        block()
    } catch (e: UsbTransferException) {
        if (e.error == SharingMode.TRANSFER_ERR_STALL || e.error == SharingMode.TRANSFER_ERR_TIMEOUT) {
            busRecoveries++
            communication.clearEndpointHalt(communication.outEndpoint)
            communication.clearEndpointHalt(communication.inEndpoint)
        }
        throw e
    }

    /**
     * Moves [byteCount] bytes in pieces of the current ladder length; a failed piece steps the
     * ladder down so the next attempt uses shorter transfers.
     */
    suspend fun doTransfer(lba: Long, offset: Int, data: ByteArray, byteCount: Int, isWrite: Boolean, attempt: Int): Boolean {
        var done = 0
        try {
            while (done < byteCount) {
                val piece = minOf(byteCount - done, currentTransferLength() / blockBytes * blockBytes).coerceAtLeast(blockBytes)
                val start = lba + done / blockBytes
                val blocks = piece / blockBytes
                val cmd: ScsiCommand = when {
                    isWrite && start + blocks > 0xFFFFFFFFL ->
                        ScsiWrite16Command(piece, IoMode.OUT, lun, 16, false).also { ScsiWrite16Command.configure(it, start, piece, blockBytes) }
                    start + blocks > 0xFFFFFFFFL -> Cdb("READ(16)", IoMode.IN, piece, cdb16(0x88, start, blocks), false)
                    else -> Cdb(if (isWrite) "WRITE(10)" else "READ(10)", if (isWrite) IoMode.OUT else IoMode.IN, piece, cdb10(if (isWrite) 0x2A else 0x28, start, blocks), false)
                }
                checkStatus(command(cmd, ByteBuffer.wrap(data, offset + done, piece)), cmd.name)
                done += piece
            }
            return true
        } catch (e: Throwable) {
            if (e !is CancellationException) ladderStep = minOf(ladderStep + 1, TRANSFER_LADDER.size - 1)
            throw e
        }
    }

    override suspend fun readBlockWith(blockIdx: Long, buffer: ByteArray, offset: Int, length: Int): Boolean =
        transfer(false, blockIdx, buffer, offset, length)

    override suspend fun writeBlockWith(blockIdx: Long, buffer: ByteArray, offset: Int, length: Int): Boolean =
        transfer(true, blockIdx, buffer, offset, length)

    private suspend fun transfer(isWrite: Boolean, lba: Long, buffer: ByteArray, offset: Int, length: Int): Boolean = try {
        withContext(Dispatchers.IO) { ScsiBlockTransfer(isWrite, this@ScsiBlockDevice, lba, offset, length, buffer).execute() }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Log.e("ScsiBlockDevice", "${if (isWrite) "Write" else "Read"} at LBA $lba failed", e)
        false
    }

    override suspend fun readBlocks(position: Long, buffer: ByteArray, offset: Int, length: Int, partial: Boolean): Int {
        val count = if (partial) minOf(length.toLong(), getSize() - position).toInt() else length
        return withContext(Dispatchers.IO) { ReadBlockCoroutine(position, count, this@ScsiBlockDevice, offset, buffer).invoke(this) }
    }

    override suspend fun writeBlocks(position: Long, buffer: ByteArray, offset: Int, length: Int): Int =
        withContext(Dispatchers.IO) { BlockWriteJob(position, length, this@ScsiBlockDevice, offset, buffer, false).run() }

    /** SYNCHRONIZE CACHE; a unit without a cache may refuse it, which is no error. */
    override suspend fun flush() {
        if (isClosed()) return
        withContext(Dispatchers.IO) { command(Cdb("SYNCHRONIZE CACHE(10)", IoMode.NONE, 0, ByteArray(10).also { it[0] = 0x35 }, false), null) }
    }

    /** The bulk pipes carry one command's CBW, data and CSW at a time; concurrent jobs (two partitions' file systems) take turns. */
    private val bus = kotlinx.coroutines.sync.Mutex()

    /** Sends [cmd] in a CBW, moves its data through [data] and returns the CSW status. */
    private suspend fun command(cmd: ScsiCommand, data: ByteBuffer?): Int = bus.withLock {
        val cbw = ByteBuffer.allocate(31)
        cmd.encodeCommand(cbw)
        cbw.clear()
        pipe(1, cbw)
        if (data != null && cmd.dataTransferLength > 0) pipe(if (cmd.direction == IoMode.IN) 0 else 1, data)
        val csw = ByteBuffer.allocate(13).order(ByteOrder.LITTLE_ENDIAN)
        pipe(0, csw)
        lastActivity = System.currentTimeMillis()
        if (csw.getInt(0) != 0x53425355 || csw.getInt(4) != cmd.tag) {
            pipeDebris += csw.position()
            throw IOException("${cmd.name}: no valid status wrapper")
        }
        val status = csw.get(12).toInt()
        if (status == 2) throw IOException("${cmd.name}: phase error")
        status
    }

    /** Bulk transfer until [buffer] is full or the device sends a short packet. Mode 0 reads. */
    private suspend fun pipe(mode: Int, buffer: ByteBuffer) {
        while (buffer.hasRemaining()) {
            val wanted = buffer.remaining()
            // The fourth argument reaches the native call as its timeout in milliseconds.
            val n = usbTransfer(mode.toByte(), communication, buffer, TIMEOUT_MS)
            if (n <= 0 || (mode == 0 && n < wanted)) return
        }
    }

    private suspend fun requestSense(): SenseData? {
        val data = ByteBuffer.allocate(18)
        if (command(RequestSenseCommand(18, lun), data) != 0) return null
        val sense = SenseData(data.get(2).toInt() and 0x0F, data.get(12).toInt() and 0xFF, data.get(13).toInt() and 0xFF)
        lastSense = sense.toString()
        return sense
    }

    private suspend fun checkStatus(status: Int, name: String) {
        if (status == 0) return
        val sense = requestSense()
        val message = "$name failed on LUN $lun"
        throw when {
            sense == null -> SenseException(null, message)
            sense.senseKey == 0x0B -> AbortException(sense, message)
            sense.senseKey == 0x02 && sense.asc == 0x3A -> ShutdownException(sense, message)
            sense.senseKey == 0x07 -> StopException(sense, message)
            else -> SenseException(sense, message)
        }
    }

    private inner class Cdb(private val label: String, direction: IoMode, length: Int, private val cdb: ByteArray, variable: Boolean) :
        ScsiCommand(length, direction, lun, cdb.size.toByte(), variable) {
        override fun getName(): String = label
        override fun encodeCommand(buffer: ByteBuffer) {
            super.encodeCommand(buffer)
            buffer.put(cdb)
        }
    }

    private fun cdb10(op: Int, lba: Long, blocks: Int) = ByteBuffer.allocate(10).put(op.toByte()).put(0)
        .putInt(lba.toInt()).put(0).putShort(blocks.toShort()).put(0).array()

    private fun cdb16(op: Int, lba: Long, blocks: Int) = ByteBuffer.allocate(16).put(op.toByte()).put(0)
        .putLong(lba).putInt(blocks).put(0).put(0).array()

    companion object {
        const val TIMEOUT_MS = 5000

        /** Transfer lengths in bytes, longest first. */
        @JvmField
        val TRANSFER_LADDER = intArrayOf(65536, 16384, 4096)

        @JvmField
        val EMPTY_BUFFER: ByteBuffer = ByteBuffer.allocate(0)

        @JvmStatic
        fun isGone(cause: Throwable): Boolean = cause is DeviceClosedException || cause is ShutdownException ||
            (cause is UsbTransferException && cause.error == SharingMode.TRANSFER_ERR_NO_DEVICE)
    }
}
