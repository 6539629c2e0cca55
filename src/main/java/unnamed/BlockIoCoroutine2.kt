/*
 * Runs one block transfer on a ChildBlockDevice, adding the device's lbaOffset to the position
 * before handing the request to its parent device. The object is itself a suspending function of a
 * CoroutineScope, so it can be passed straight to a coroutine builder. invoke(scope) either runs
 * the byte-position multi-block write or dispatches on kind through invoke(). Each path checks its
 * arguments through the device first, reports failures to CrashReporter, and returns false or -1
 * for them.
 */
package unnamed

import java.util.concurrent.CancellationException

import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BlockIoCoroutine2(
    private val kind: Byte,
    private val device: ChildBlockDevice,
    private val offset: Long,
    private val bufferOffset: Int,
    private val length: Int,
    private val data: ByteArray
) : suspend (CoroutineScope) -> Any {
    /**
     * Set only by the secondary constructor, for its kind 2; when true, invoke(scope) ignores kind
     * entirely.
     */
    private var writeBytes = false

    /** ChildBlockDevice's form: 0 readBlockWith, 1 writeBlockWith, 2 writeBlocks (byte position). */
    constructor(device: ChildBlockDevice, offset: Long, bufferOffset: Int, length: Int, data: ByteArray, continuation: Any?, kind: Byte) :
        this((if (kind == 0.toByte()) 0 else 2).toByte(), device, offset, bufferOffset, length, data) { writeBytes = kind == 2.toByte() }

    /**
     * Kind 2 from the secondary constructor goes to writeBlocksCoroutine with a final false
     * argument; every other instance dispatches on kind below.
     */
    override suspend fun invoke(scope: CoroutineScope): Any =
        if (writeBytes) writeBlocksCoroutine(device, offset, bufferOffset, length, data, false) else invoke()

    /**
     * Kind 1 is reachable only through the primary constructor, because the secondary one maps its
     * kinds to 0 or 2; any value other than 0 or 1 writes.
     */
    suspend operator fun invoke() = when (kind) {
        0.toByte() -> readBlock()
        1.toByte() -> readCount()
        else -> writeBlock()
    }

    private suspend fun readBlock(): Boolean {
        try {
            // The offset is checked in the child's own coordinates; the parent sees it only after
            // lbaOffset is added below.
            device.checkArguments(
                bufferOffset,
                length,
                data.size,
                offset
            )
            return device.parent.readBlockWith(
                offset + device.lbaOffset,
                data,
                bufferOffset,
                length
            )
        } catch (th: Throwable) {
            // Cancellation is rethrown so the surrounding coroutine still stops; every other
            // failure becomes a false result.
            if (th is CancellationException) {
                throw th
            } else {
                CrashReporter.report(th)
                return false
            }
        }
    }

    private suspend fun writeBlock(): Boolean {
        try {
            device.checkArguments(
                bufferOffset,
                length,
                data.size,
                offset
            )

            return device.parent.writeBlockWith(
                offset + device.lbaOffset,
                data,
                bufferOffset,
                length
            )

        } catch (th: Throwable) {
            // Every Throwable caught here, cancellation included, is reported and becomes false.
            CrashReporter.report(th)
            return false
        }
    }

    private suspend fun readCount(): Int {
        try {
            device.checkWrite(
                offset,
                bufferOffset,
                length,
                data.size,
                false
            )

            // For example, a size of 1000, an offset of 900 and a length of 512 give a count of
            // 100, so the read stops at the device end.
            val size = device.getSize()
            val position = offset
            // Never read past the end of the device
            val count = min(length.toLong(), size - position).toInt()
            // The read runs on the IO dispatcher, and whatever Int ReadBlockCoroutine yields is
            // returned unchanged.
            return withContext(Dispatchers.IO) {
                ReadBlockCoroutine(
                    position, count, device,
                    bufferOffset, data
                ).invoke(this)
            }
        } catch (th: Throwable) {
            if (th is CancellationException) {
                throw th
            }
            CrashReporter.report(th)
            // -1 marks failure to the caller; cancellation has already been rethrown above.
            return -1
        }

    }

}
