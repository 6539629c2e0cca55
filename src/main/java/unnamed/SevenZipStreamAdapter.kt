/*
 * Adapts a DeviceHandle to IInStream. Reads run an UpdateTextAction through
 * ProtocolConstants.runBlockingScoped on Dispatchers.IO and add any positive count to position.
 * Seek takes whatever position the handle returns.
 */
package unnamed

import com.torbera.sevenzipjbinding.IInStream
import kotlinx.coroutines.Dispatchers

class SevenZipStreamAdapter(
    val stream: DeviceHandle,
) : IInStream {
    var position = 0L

    override fun read(data: ByteArray?): Int {
        // A null buffer returns 0 without reading.
        if (data == null) return 0
        val read = (ProtocolConstants.runBlockingScoped(
            Dispatchers.IO,
            UpdateTextAction(this, data, null, 15),
        ) as Number).toInt()
        if (read > 0) {
            position += read
        }
        return if (read == -1) -1 else read
    }

    override fun seek(offset: Long, seekOrigin: Int): Long {
        position = stream.seek(offset, seekOrigin)
        return position
    }

    override fun close() {
        stream.close()
    }
}
