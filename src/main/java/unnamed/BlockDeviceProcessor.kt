package unnamed

import com.torbera.blockdevice.BlockDevice
import java.util.ArrayList

object BlockDeviceProcessor {
    @JvmField
    val handlers: ArrayList<MbrPartitionReader> = ArrayList()

    /**
     * Both failure and no result become null, so callers cannot tell them apart.
     */
    suspend fun processDevice(device: BlockDevice): Any? {
        val outcome = runHandlers(device)
        return if (outcome is ProcessingSuccess) {
            outcome.value
        } else {
            null
        }
    }

    /**
     * Tries handlers in order, and the first non-null entries win. Exceptions do not stop the
     * loop; only the first one is kept.
     */
    suspend fun runHandlers(device: BlockDevice): Any {
        var firstError: Throwable? = null
        var current = device
        for (h in handlers) {
            try {
                val result = if (h.partitionIndex == 0) {
                    pi2.Y(v10.c, CoroutineTask(current, null, 1))
                } else {
                    pi2.Y(v10.c, SuspendTask(current, null, 26))
                }
                val entries = result as EntriesProvider?
                if (entries != null) {
                    return ProcessingSuccess(entries)
                }
            } catch (t: Throwable) {
                if (firstError == null) {
                    firstError = t
                }
            }
        }
        // Failure is returned only if no handler produced entries and at least one threw.
        if (firstError != null) {
            return ProcessingFailure(firstError)
        }
        return ProcessingNone
    }
}
