/*
 * Performs one device action chosen by the mode byte: mode 0 waits for the device to flush, modes
 * 1 and 2 drain its queue, and any other value writes one sample block using the device's shared
 * buffer and request objects. Only that last branch reports whether it acted, returning true after
 * a write and false when it skips.
 */
package unnamed

import kotlin.math.min

class BufferWriterContinuation(
    private val device: ScsiBlockDevice,
    private val mode: Byte
) {
    suspend fun invokeSuspend(): Any? {
        when (mode.toInt()) {
            0 -> {
                var buf = ScsiBlockDevice.EMPTY_BUFFER
                device.awaitFlush()
                return Unit
            }
            1 -> {
                val buf = ScsiBlockDevice.EMPTY_BUFFER
                device.drainQueue()
                return Unit
            }
            2 -> {
                val buf = ScsiBlockDevice.EMPTY_BUFFER
                device.drainQueue()
                return Unit
            }
            else -> {
                val now = System.currentTimeMillis()
                val elapsed = now - device.lastSampleTime
                // Runs at most once every 5 seconds and never while paused
                if (!device.paused && elapsed >= 5000L) {
                    device.lastSampleTime = now
                    device.buffer.clear().limit(device.blockBytes)
                    // Picks block 2040, or the last block on smaller devices. With 100 total
                    // blocks it is 99; with 0 blocks it is -1, and the next line clamps that to 0.
                    val blocksToRead = min(2040L, device.totalBlocks - 1L)
                    val sampleIdx = if (blocksToRead < 0L) 0L else blocksToRead
                    IoRequest.setRange(
                        device.request,
                        sampleIdx.toInt(),
                        device.blockBytes,
                        device.blockBytes
                    )
                    // The cleared buffer, limited to one block, becomes the first entry of the
                    // shared array that writeChunk receives.
                    device.buffers[0] = device.buffer
                    device.writeChunk(device.request, device.buffers, false)
                    return true
                }
                return false
            }
        }
    }
}
