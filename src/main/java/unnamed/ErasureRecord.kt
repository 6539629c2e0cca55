package unnamed

/**
 * The record of one erasure, as the canonical text export (SharedUtils.buildErasureReport), the
 * certificate/report renderer and the report sheet read it. DeviceReportSession.buildEntry makes it.
 */
class ErasureRecord(
    @JvmField val schemaVersion: Int,
    @JvmField val id: String,
    @JvmField val issuedMillis: Long,
    @JvmField val timeZoneId: String,
    @JvmField val app: AppInfo,
    @JvmField val host: BuildInfo,
    @JvmField val operator: ErasureOperator,
    @JvmField val device: MediaInfo,
    @JvmField val lbaRange: LbaRange,
    @JvmField val job: EraseJob,
    @JvmField val verification: VerificationInfo,
)

/** The app that erased: its name, version name and version code. */
class AppInfo(@JvmField val name: String, @JvmField val version: String, @JvmField val versionCode: Long)

/** The phone the erasure ran on. */
class BuildInfo(@JvmField val manufacturer: String, @JvmField val model: String, @JvmField val androidRelease: String, @JvmField val apiLevel: Int)

/** The operator details the report sheet edits; each may be absent. */
class ErasureOperator(
    @JvmField val name: String?,
    @JvmField val title: String?,
    @JvmField val organization: String?,
    @JvmField val location: String?,
    @JvmField val contact: String?,
    @JvmField val assetNumber: String?,
    @JvmField val mediaSource: String?,
) {
    companion object {
        @JvmField
        val EMPTY = ErasureOperator(null, null, null, null, null, null, null)
    }
}

/** How the overwrite ran: its end state, times, bytes, retries, bus recoveries and error. */
class EraseJob(
    @JvmField val status: JobStatus,
    @JvmField val startedMillis: Long,
    @JvmField val finishedMillis: Long,
    @JvmField val bytesWritten: Long,
    @JvmField val bytesTargeted: Long,
    @JvmField val retries: Int,
    @JvmField val busRecoveries: Int,
    @JvmField val error: String?,
) {
    fun durationMillis(): Long = (finishedMillis - startedMillis).coerceAtLeast(0L)

    /** Average speed over the whole job; 0 when no time passed. */
    fun bytesPerSecond(): Long = durationMillis().let { if (it <= 0L) 0L else bytesWritten * 1000L / it }
}

/** The order is the renderer's: 0 completed, 1 aborted, 2 failed. */
enum class JobStatus { COMPLETED, ABORTED, FAILED }

/** How much of the erased device is read back: nothing, samples, or all of it. */
enum class SamplingMode { NONE, SAMPLED, FULL }
