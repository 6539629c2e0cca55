package unnamed

import android.util.Log
import com.torbera.filesystems.windows.WimLibIO
import java.io.RandomAccessFile
import unnamed.hookWrite as writeThroughSession

suspend fun WimLibIO.hookWrite(fd: Int, data: ByteArray, size: Int): Int {
    return try {
        val closeable = WimLibIO.byFd(fd)
        // A descriptor found by byFd writes straight through, and its position is not tracked.
        if (closeable != null) {
            closeable.write(data, 0, size)
            return size
        }

        WimLibIO.prepareHandle(fd)
        val fh = WimLibIO.fileHandles[fd] ?: return -1
        // Open the backing file lazily on first write
        var raf = fh.file
        if (raf == null) {
            raf = RandomAccessFile(fh.path, "rw")
            fh.file = raf
        }
        // Seeking before each write lets writes land at the handle's own offset.
        raf.seek(fh.position)
        raf.write(data, 0, size)
        fh.position += size
        // Length grows only past the end: at position 100 with length 80, writing 30 bytes gives
        // 130 for both.
        if (fh.position > fh.length) {
            fh.length = fh.position
        }
        size
    } catch (t: Throwable) {
        Log.e("WimLibIO", "hookWrite internal failure for fd=$fd", t)
        throw t
    }
}

/**
 * The retried body of hookWrite: the write above (WimLibIO's own hookWrite member is the native
 * entry point, so the extension is called under another name).
 */
class WimLibWriteHook(private val fd: Int, private val data: ByteArray, private val size: Int) : suspend () -> Int {
    override suspend fun invoke(): Int = WimLibIO.writeThroughSession(fd, data, size)
}
