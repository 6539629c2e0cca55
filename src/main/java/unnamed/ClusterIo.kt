package unnamed

import java.io.IOException
import java.nio.ByteBuffer
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.sync.Mutex

/**
 * Sector I/O of one volume for the defragmenters, in sectors of [device] (readSectors in
 * SectorReadCoroutine.kt, writes through SectorWriteCoroutine). Each transfer is retried, counted
 * in [stats] / [writeStats], and its last failure is kept for [ioError].
 */
class ClusterIo(val device: ShimParentDeviceHolder) {
    /** One transfer at a time goes to the drive. */
    val operationGate = Mutex()
    val bufferLock = Any()
    @Volatile var scratchBuffer = ByteArray(0)

    /** What the next write is (1 data, 2 FAT, 3 directory / bitmap, 5 boot region); kept for describe(). */
    @Volatile var writeMode = 0
    private val writesByMode = LongArray(8)

    val stats = Stats()
    val writeStats = Stats()
    @Volatile var lastError: Throwable? = null
    @Volatile var lastErrorMessage: String? = null

    // Where the previous write ended, and how the writes followed each other.
    private var lastWriteEnd = -1L
    var sequentialIo = 0L
    var jumpCount = 0L
    var farJumps = 0L
    var jumpTotal = 0L

    class Stats {
        var operations = 0L
        var bytes = 0L
        var nanos = 0L

        @Synchronized fun record(byteCount: Int, elapsedNanos: Long) {
            operations++
            bytes += byteCount
            nanos += elapsedNanos
        }

        @Synchronized fun averageNanosPerOp(): Long? = if (operations > 0) nanos / operations else null

        @Synchronized fun averageBytesPerOp(): Long? = if (operations > 0) bytes / operations else null
    }

    fun markSectorsWritten(sectors: Int, lba: Long) {
        writesByMode[writeMode and 7]++
        if (lastWriteEnd >= 0) {
            val jump = lba - lastWriteEnd
            if (jump == 0L) {
                sequentialIo++
            } else {
                jumpCount++
                jumpTotal += kotlin.math.abs(jump)
                // More than 1 MiB of 512-byte sectors away counts as far.
                if (kotlin.math.abs(jump) > 2048) farJumps++
            }
        }
        lastWriteEnd = lba + sectors
    }

    fun describe(): String =
        "data=${writesByMode[1]} fat=${writesByMode[2]} dir=${writesByMode[3]} boot=${writesByMode[5]}"

    fun ioError(message: String): IOException =
        IOException(lastErrorMessage?.let { "$message: $it" } ?: message, lastError)

    suspend fun writeSectors(lba: Long, sectorCount: Int, buffer: ByteBuffer): Boolean =
        SectorWriteCoroutine(sectorCount, this, lba, buffer).run()

    suspend fun sync() = device.flush()

    companion object {
        /** Waits before the second, third and fourth attempt of a transfer. */
        val retryDelays = arrayOf(200.milliseconds, 1.seconds, 3.seconds)
    }
}
