/*
 * Appends data to the device's current contents by reading the existing bytes, concatenating them
 * with the new bytes, and writing the combined array back.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class AppendBytesJob(
    private val scope: CoroutineScope,
    private val device: DiskImageOps,
    private val data: ByteArray,
) {
    suspend fun invoke(): Any? {
        try {
            PathUtils.readBytes(device)
        } catch (e: Throwable) {
            // a failing first read is ignored
        }
        // the prefix always comes from the second read
        val existing = PathUtils.readBytesOrNull(device)

        var payload = this.data
        if (existing != null) {
            // For example, 3 existing bytes plus 2 new ones give a 5-byte array, with the new
            // bytes starting at index 3.
            val neg = ByteArray(existing.size + data.size)
            System.arraycopy(existing, 0, neg, 0, existing.size)
            System.arraycopy(data, 0, neg, existing.size, data.size)
            payload = neg
        }

        return PathUtils.writeBytes(device, payload, true)
    }
}
