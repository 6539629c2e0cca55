/*
 * Reads length bytes from the device at offset and compares them with the start of expected; a bad
 * length, a short read, a mismatch or any non-cancellation error returns false.
 */
package unnamed

import android.util.Log
import com.torbera.blockdevice.BlockDevice
import java.util.concurrent.CancellationException

class BlockDataVerifier(
    private val length: Int,
    private val expected: ByteArray,
    private val device: BlockDevice,
    private val offset: Long,
) {

    suspend fun verify(): Boolean {
        return try {
            if (length < 0 || length > expected.size) return false
            val buf = ByteArray(length)
            val read = device.readBlocks(offset, buf, 0, length)
            if (read != length) return false
            (0 until length).all { index -> buf[index] == expected[index] }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation propagates instead of being logged as a
            // failed match.
            throw e
        } catch (e: Throwable) {
            Log.e("BlockDevice", "Data match failed at offset $offset", e)
            false
        }
    }

}
