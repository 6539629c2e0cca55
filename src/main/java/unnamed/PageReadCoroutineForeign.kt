package unnamed

import com.torbera.blockdevice.BlockDevice
import java.io.IOException
import java.io.RandomAccessFile

// Three private reads merged into PageReadCoroutine.kt that nothing calls (a BlockDevice, a
// FileBlockDevice and a DeviceTask read; not WimLibIO's pread), moved out verbatim; stays out of
// the build until their owner (USB: DeviceTask, FileBlockDevice) joins them.

/**
 * Any exception becomes -1, so callers can't tell it apart from a negative result returned by the
 * device.
 */
private suspend fun readThroughBlockDevice(blockDevice: BlockDevice, offset: Long, buf: ByteArray, offsetInBuf: Int, len: Int) = try {
    blockDevice.readBlocks(offset, buf, offsetInBuf, len)
} catch (e: Throwable) {
    -1
}

private suspend fun readThroughFileDevice(fileDevice: FileBlockDevice, offset: Long, buf: ByteArray, offsetInBuf: Int, len: Int) = try {
    // A non-null result from checkOffset is turned into an IOException, which the catch below
    // reports and converts to -1.
    val error = fileDevice.checkOffset(offset)
    if (error != null) {
        throw IOException("Read failed: $error")
    }
    val randomAccessFile: RandomAccessFile = fileDevice.file
    randomAccessFile.seek(offset)
    randomAccessFile.read(buf, offsetInBuf, len)
} catch (t: Throwable) {
    CrashReporter.report(t)
    t.printStackTrace()
    -1
}

private suspend fun readFromDeviceTask(task: DeviceTask, offset: Long, buf: ByteArray, offsetInBuf: Int, len: Int, align: Boolean): Int {
    return try {
        if (task.state.value == false) {
            return -1
        }
        if (offset < 0L || offsetInBuf < 0 || len <= 0 || buf.size < offsetInBuf + len) {
            return -1
        }
        // Reading at or past task.size means end of data, so it returns 0 rather than -1.
        if (offset >= task.size) {
            return 0
        }
        // Clamped to the bytes that remain, e.g. size 1000, offset 900, len 512 gives 100.
        val length: Int = Math.min(task.size - offset, len.toLong()).toInt()
        if (length <= 0) {
            return 0
        }
        // When aligning, the request is padded out to whole 512-byte sectors
        val misaligned = offset % 512
        // Padding up to the next 512 boundary, e.g. offset 700, length 100: misaligned 188, end
        // 800, alignDiff 224, window 512..1024.
        val alignDiff = (512 - (length + offset) % 512) % 512
        if (!align || misaligned <= 0 && alignDiff <= 0) {
            val tmp = ByteArray(length)
            val res = task.device.readBlock(offset, tmp)
            if (res >= 0) tmp.copyInto(buf, offsetInBuf, 0, length)
            if (res < 0) res else length
        } else {
            val alignedStart = offset - misaligned
            val alignedEnd = offset + length + alignDiff
            val tmp = ByteArray((alignedEnd - alignedStart).toInt())
            // The caller's bytes sit at position misaligned within the padded window.
            val res = task.device.readBlock(alignedStart, tmp)
            if (res >= 0) tmp.copyInto(buf, offsetInBuf, misaligned.toInt(), misaligned.toInt() + length)
            // Success reports only the requested length and never counts the padding.
            if (res < 0) res else length
        }
    } catch (t: Throwable) {
        CrashReporter.report(t)
        -1
    }
}

