/*
 * Writes length bytes from buffer at offset into the device file at position. It then syncs the
 * descriptor on the IO dispatcher before returning length.
 */
package unnamed

import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WriteBlockCoroutine(
    private val file: FileBlockDevice,
    private val position: Long,
    private val buffer: ByteArray,
    private val offset: Int,
    private val length: Int
) : suspend (CoroutineScope) -> Int {
    override suspend fun invoke(scope: CoroutineScope): Int {
        try {
            val error = file.checkOffset(position)
            if (error != null) {
                throw IOException("Write failed: $error")
            }
            file.lastError = null
            file.file!!.seek(position)
            file.file!!.write(buffer, offset, length)
            withContext(Dispatchers.IO) {
                file.file!!.fd.sync()
            }
            return length
        } catch (t: Throwable) {
            // Any failure, including a checkOffset rejection, is kept in lastError and returned as
            // -1.
            file.lastError = t
            t.printStackTrace()
            return -1
        }
    }
}
