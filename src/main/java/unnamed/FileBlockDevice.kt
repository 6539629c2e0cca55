/*
 * Serves a regular file as a device of 512-byte blocks through a RandomAccessFile that is opened
 * lazily. The first check in readRange, writeRange or checkOffset calls refreshGeometry when no
 * file is open. That opens the file read-write, or read-only if that fails, grows it to sizeLimit,
 * rounds the size to whole blocks and sets progressLiveData to true. Block methods multiply the
 * block offset by 512, while transferBytes and the calls routed through it take byte offsets.
 * Every transfer first passes a range check that returns Unit on success or null on failure, and
 * only then seeks and reads or writes.
 */
package unnamed

import android.system.ErrnoException
import android.util.Log
import android.system.OsConstants
import androidx.lifecycle.MutableLiveData
import com.google.common.primitives.Longs
import com.torbera.blockdevice.BlockDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

/**
 * Block device backed by a regular file, exposed in 512-byte blocks.
 */
class FileBlockDevice(
    @JvmField
    val backingFile: File,
    @JvmField
    val sizeLimit: Long?,
) : BlockDevice {

    /**
     * Null until refreshGeometry runs. close leaves it set, so later checks don't reopen the file
     * and fail on progressLiveData instead.
     */
    @JvmField
    @Volatile
    var file: RandomAccessFile? = null

    /**
     * True when the read-write open failed and the file was opened with mode "r". refreshGeometry
     * then skips padding the file to whole blocks.
     */
    @JvmField
    @Volatile
    var readOnly: Boolean = false

    /**
     * Set by refreshGeometry from the size: rounded up when the file can be padded, and down when
     * it cannot.
     */
    @JvmField
    @Volatile
    var blockCount: Long = 0L

    /**
     * Size in bytes. Zero or less counts as unset, and getSize then derives it from blockCount.
     */
    @JvmField
    @Volatile
    var cachedSize: Long = 0L

    /**
     * buildIOException reads this to append its message and to search its cause chain for an
     * out-of-space error.
     */
    @JvmField
    @Volatile
    var lastError: Throwable? = null

    /**
     * True after refreshGeometry finishes and false after close. readRange, writeRange and
     * checkOffset reject the call unless the value is true.
     */
    @JvmField
    val progressLiveData = MutableLiveData<Boolean?>()

    override fun getBlockCount(): Long = this.blockCount

    override suspend fun readBlockWith(blockOffset: Long, buffer: ByteArray, offset: Int, length: Int): Boolean =
        withContext(Dispatchers.IO) {
            // A null result from the check maps to false. Only the starting block is checked
            // against the size, unlike writeBlockWith, which also checks the end.
            readRange(blockOffset, buffer, offset, length) ?: return@withContext false
            val raf = file!!
            raf.seek(blockOffset * 512L)
            raf.readFully(buffer, offset, length)
            true
        }

    override fun getBlockSize(): Int = 512

    /**
     * Example: cachedSize 0 and blockCount 3 give 1536, which is then cached.
     */
    override fun getSize(): Long {
        if (this.cachedSize <= 0L) {
            this.cachedSize = this.blockCount * 512L
        }
        return this.cachedSize
    }

    /** Byte-addressed read or write; -1 when the range checks fail. */
    suspend fun transferBytes(offset: Long, buffer: ByteArray, bufferOffset: Int, length: Int, write: Boolean): Int =
        withContext(Dispatchers.IO) {
            // The write flag is passed as checkBounds, so writes and reads are range-checked
            // differently (see writeRange).
            writeRange(offset, buffer, bufferOffset, length, write) ?: return@withContext -1
            val raf = file!!
            raf.seek(offset)
            if (write) raf.write(buffer, bufferOffset, length) else raf.readFully(buffer, bufferOffset, length)
            length
        }

    /**
     * position is a byte offset here. With partial set, the length is trimmed to the bytes left:
     * size 1024, position 1000 and length 512 read 24 bytes.
     */
    override suspend fun readBlocks(position: Long, buffer: ByteArray, offset: Int, length: Int, partial: Boolean): Int =
        transferBytes(position, buffer, offset, if (partial) minOf(length.toLong(), getSize() - position).toInt() else length, false)

    override suspend fun writeBlocks(position: Long, buffer: ByteArray, offset: Int, length: Int): Int =
        transferBytes(position, buffer, offset, length, true)

    override suspend fun flush() {
        // Syncs the descriptor so written data reaches storage. Does nothing when no file has been
        // opened.
        withContext(Dispatchers.IO) { file?.fd?.sync() }
    }

    /**
     * The value goes to the registry's state for this device. The cachedSize field used by getSize
     * is not changed.
     */
    override fun setCachedSize(cachedSize: Long?) {
        DeviceStateRegistry.stateFor(this).value = cachedSize
    }

    override fun close() {
        file?.close()
        // postValue, since LiveData.value may only be set on the main thread.
        progressLiveData.postValue(false)
    }

    /**
     * Reports closed when no file was opened or its descriptor is no longer valid, which is the
     * case after close.
     */
    override fun isClosed(): Boolean {
        val raf = this.file
        var open = false
        if (raf != null) {
            val fd = raf.fd
            if (fd != null && fd.valid()) {
                open = true
            }
        }
        return !open
    }

    override suspend fun writeBlockWith(blockOffset: Long, buffer: ByteArray, offset: Int, length: Int): Boolean =
        withContext(Dispatchers.IO) {
            readRange(blockOffset, buffer, offset, length) ?: return@withContext false
            // The whole range must also end within the size. For example, size 1024, block 1 and
            // length 1024 is refused because 512 + 1024 > 1024.
            if (blockOffset * 512L + length > getSize()) return@withContext false
            val raf = file!!
            raf.seek(blockOffset * 512L)
            raf.write(buffer, offset, length)
            true
        }

    override fun getProgressLiveData(): MutableLiveData<Boolean?> = progressLiveData

    suspend fun writeBlocksSync(blockOffset: Long, buffer: ByteArray, offset: Int, length: Int) =
        withContext(Dispatchers.IO) {
            // A failed check returns without writing and without telling the caller.
            readRange(blockOffset, buffer, offset, length) ?: return@withContext
            val raf = file!!
            raf.seek(blockOffset * 512L)
            raf.write(buffer, offset, length)
            // Syncs on every call, so the data is on storage before the method returns.
            raf.fd.sync()
        }

    suspend fun refreshGeometry() {
        val opened = try {
            // If the read-write open throws, the catch retries with mode "r". An exception there
            // leaves the method.
            val raf = withContext(Dispatchers.IO) { RandomAccessFile(backingFile, "rw") }
            readOnly = false
            raf
        } catch (e: Throwable) {
            // Fall back to read-only access when the file cannot be opened for writing.
            val raf = withContext(Dispatchers.IO) { RandomAccessFile(backingFile, "r") }
            readOnly = true
            raf
        }
        file = opened
        if (file == null) {
            Log.e("FileBlockDevice", "Failed to open file: $backingFile")
            return
        }
        // Takes the largest of three length reports: the RandomAccessFile length, its channel size
        // and File.length().
        val maxOf = Longs.max(
            Longs.max(
                withContext(Dispatchers.IO) { file!!.length() },
                withContext(Dispatchers.IO) { file!!.channel.size() },
            ),
            backingFile.length(),
        )
        // sizeLimit must be non-null here. A positive limit larger than the file grows the file,
        // and a failure to grow is printed and ignored.
        val limit = sizeLimit!!
        if (limit > 0L && maxOf < limit) {
            try {
                withContext(Dispatchers.IO) { file!!.setLength(limit) }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        // With a zero or negative sizeLimit the measured file length is used; otherwise the limit,
        // capped at the file's actual length.
        cachedSize = if (limit > 0L) minOf(resolveSizeLimit(), withContext(Dispatchers.IO) { file!!.length() }) else maxOf
        // Rounds up to whole blocks. A 1000-byte size gives 1000 / 512 = 1 plus 1 for the
        // remainder, so 2 blocks.
        blockCount = if (getSize() % 512L == 0L) getSize() / 512L else getSize() / 512L + 1L
        val paddedSize = blockCount * 512L
        // Continuing the example, 1024 > 1000. A writable file is grown to 1024 bytes. Otherwise
        // blockCount drops to 1000 / 512 = 1 and the partial last block is left out.
        if (paddedSize > getSize()) {
            // Pad the file up to a whole number of blocks when it is writable.
            var padded = false
            if (!readOnly) {
                try {
                    withContext(Dispatchers.IO) { file!!.setLength(paddedSize) }
                    padded = true
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            if (padded) {
                cachedSize = paddedSize
            } else {
                blockCount = getSize() / 512L
            }
        }
        // Set on the main thread because LiveData.value requires it. From here on the range checks
        // accept calls.
        withContext(Dispatchers.Main) { progressLiveData.value = true }
    }

    /**
     * With a file open, a zero or negative sizeLimit resolves to 0. With none, the raw limit is
     * returned. A null limit throws in both cases.
     */
    fun resolveSizeLimit(): Long {
        val raf = this.file;
        return if (raf == null) this.sizeLimit!! else {
            val e = this.sizeLimit!!
            if (e <= 0L) 0L else e
        }
    }

    /**
     * Returns null when the offset is usable and an error message otherwise. The valid range runs
     * from 0 up to, but not including, the resolved limit, so a limit of 0 rejects every offset.
     */
    suspend fun checkOffset(offset: Long): String? {
        if (file == null) {
            refreshGeometry();
        }
        if (0L <= offset && offset < resolveSizeLimit()) {
            if (progressLiveData.value != true) {
                return "Device not available";
            }
            return null;
        }
        return "Invalid offset: $offset (file size: ${resolveSizeLimit()})";
    }

    suspend fun readRange(blockOffset: Long, buffer: ByteArray, offset: Int, length: Int): Any? {
        if (this.file == null) {
            refreshGeometry();
        }
        // A negative blockOffset, or a product too large for a Long, gives a negative value that
        // the check below rejects.
        val dataOffset = 512L * blockOffset;
        if (offset < 0) {
            Log.e("FileBlockDevice", "Offset cannot be negative: $offset");
            return null;
        }
        if (length < 0) {
            Log.e("FileBlockDevice", "Length cannot be negative: $length");
            return null;
        }
        if (dataOffset < 0) {
            Log.e("FileBlockDevice", "Data offset calculation resulted in negative value: $dataOffset");
            return null;
        }
        if (dataOffset >= getSize()) {
            Log.e("FileBlockDevice", "Block offset exceeds device size: blockOffset=$blockOffset, dataOffset=$dataOffset, deviceSize=${getSize()}");
            return null;
        }
        if (buffer.size < offset + length) {
            Log.e("FileBlockDevice", "Buffer too small: size=${buffer.size}, required=${offset + length}");
            return null;
        }
        if (progressLiveData.value != true) {
            Log.e("FileBlockDevice", "Device not available");
            return null;
        }
        // Unit marks success. Callers only test the result for null with the elvis operator.
        return Unit;
    }

    @Throws(OffsetOutOfRangeException::class)
    suspend fun writeRange(dataOffset: Long, buffer: ByteArray, offset: Int, length: Int, checkBounds: Boolean): Any? {
        if (this.file == null) {
            refreshGeometry();
        }
        if (dataOffset < 0) {
            val deviceSize = getSize();
            val blockCount = this.blockCount;
            Log.e("FileBlockDevice", "Data offset cannot be negative: $dataOffset (size=$deviceSize, blocks=$blockCount)");
            return null;
        }
        if (offset < 0) {
            Log.e("FileBlockDevice", "Offset cannot be negative: $offset");
            return null;
        }
        if (length < 0) {
            Log.e("FileBlockDevice", "Length cannot be negative: $length");
            return null;
        }
        if (buffer.size < offset + length) {
            Log.e("FileBlockDevice", "Buffer too small: size=${buffer.size}, required=${offset + length}");
            return null;
        }
        // When checkBounds is set, the whole range must fit. Otherwise only the start is checked,
        // and a bad start throws instead of returning null.
        if (checkBounds) {
            if (length + dataOffset > getSize()) {
                Log.e("FileBlockDevice", "Write operation exceeds device size: dataOffset=$dataOffset, length=$length, deviceSize=${getSize()}");
                return null;
            }
        } else if (dataOffset >= getSize()) {
            val size = getSize();
            throw OffsetOutOfRangeException("Read offset exceeds device size: dataOffset=$dataOffset, deviceSize=$size");
        }
        if (progressLiveData.value != true) {
            Log.e("FileBlockDevice", "Device not available");
            return null;
        }
        return Unit;
    }

    /**
     * Builds the error for a short transfer. lastError is the cause, and its non-blank message is
     * appended after " -- ".
     */
    fun buildIOException(length: Int, written: Int, op: String, pos: Long): IOException {
        var message: String?;
        val t: Throwable? = this.lastError;
        if (t == null) {
            message = null;
        } else {
            val m = t.message;
            if (m == null) {
                message = null;
            } else if (m.isBlank()) {
                message = null;
            } else {
                message = " -- $m";
            }
        }
        val negStr = if (message == null) "" else message;
        var check: Throwable? = t;
        var step = 0;
        // Walk the cause chain looking for an out-of-space error.
        while (check != null && step < 12) {
            if ((check is ErrnoException && check.errno == OsConstants.ENOSPC) ||
                check.message?.let { it.contains("ENOSPC") || it.contains("No space left on device") } == true
            ) {
                return NoSpaceIOException("There is not enough free space on this device to stage the image (writing $length bytes at $pos)$negStr", t);
            }
            check = check.cause;
            step += 1;
        }
        // Example: op "write", length 4096, written 0, pos 8192 and no lastError give "write -
        // expected: 4096, actual: 0, position: 8192".
        val sb = StringBuilder();
        sb.append(op);
        sb.append(" - expected: ");
        sb.append(length);
        sb.append(", actual: ");
        sb.append(written);
        sb.append(", position: ");
        sb.append(pos);
        sb.append(negStr);
        return IOException(sb.toString(), t);
    }
}
