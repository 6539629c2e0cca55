@file:JvmName("ImageFileUtilsForeign")

package unnamed

import android.content.res.TypedArray
import android.graphics.pdf.PdfRenderer
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.R
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.Arrays
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.descriptors.SerialDescriptor
import okio.FileSystem
import okio.Path
import org.json.JSONArray
import org.json.JSONObject

private object ImageFileUtilsForeign {

// Foreign top-level members of ImageFileUtils.kt, moved out verbatim: kotlinx.coroutines, kotlin.time,
// okio, Ktor URL and kotlinx.serialization internals that R8 had merged into it. Stays out of the build.

@JvmField
val FIRST_DRIVE_UTILS: DriveUtils = DriveUtils(23.toByte())

@JvmField
val SECOND_DRIVE_UTILS: DriveUtils = DriveUtils(23.toByte())

@JvmField
val THIRD_DRIVE_UTILS: DriveUtils = DriveUtils(23.toByte())

@JvmField
val FOURTH_DRIVE_UTILS: DriveUtils = DriveUtils(23.toByte())

@JvmField
val FIFTH_DRIVE_UTILS: DriveUtils = DriveUtils(23.toByte())

@JvmField
val NO_OWNER: Phase = Phase("NO_OWNER", 3.toByte())

fun Any?.asSegment(): FlowEmitter<*>? {
    // Only the closed sentinel is refused. Any other value, null included, is cast as it is.
    if (this !== ProtocolConstants.closedSentinel) {
        return this as FlowEmitter<*>?
    }
    Logger2.throwIllegalState("Does not contain segment")
    return null
}

/**
 * Zero and positive values map to positive infinity.
 */
fun infinityOf(value: Long): Long = if (value < 0L) {
    Dispatchers2.negativeInfinite
} else {
    Dispatchers2.infinite
}

val Any?.isSentinel: Boolean
    get() = this === ProtocolConstants.closedSentinel

fun Flow<*>.bufferFlow(capacity: Int): Flow<*>? {
    // Among negative capacities, only -1 and -2 are accepted.
    if (capacity < 0 && capacity != -2 && capacity != -1) {
        BufferErrors.fail("Buffer size should be non-negative, BUFFERED, or CONFLATED, but was $capacity")
        return null
    }
    var actualCapacity = capacity
    val onOverflow: OverflowPolicy
    // -1 (conflated) becomes a zero-capacity buffer that drops the oldest value.
    if (capacity == -1) {
        actualCapacity = 0
        onOverflow = OverflowPolicy.DROP_OLDEST
    } else {
        onOverflow = OverflowPolicy.SUSPEND
    }
    // Fusable flows are fused. Any other flow is wrapped in a channel adapter.
    return if (this is FusableFlow<*>) {
        FlowFusion.fuse(this, null, actualCapacity, onOverflow, 1)
    } else {
        ChannelFlowAdapter(this, null, actualCapacity, onOverflow, 2)
    }
}

fun Job.cancelJob() {
    cancel(null)
}

fun postOnMainThread(r: Runnable) {
    // The runnable is always queued, even when called on the main thread.
    Handler(Looper.getMainLooper()).postDelayed(r, 0L)
}

fun RuntimeException.trimStackTrace(toThisPackageName: String) {
    val stackTrace = this.stackTrace
    val size = stackTrace.size
    var startCutIndex = -1

    // find index to start cut from
    for (i in 0 until size) {
        val className = stackTrace[i].className
        if (toThisPackageName == className) {
            startCutIndex = i
        }
    }
    this.stackTrace = Arrays.copyOfRange(stackTrace, startCutIndex + 1, size)
}

fun throwUninitializedProperty(propertyName: String) {
    val exception = UninitializedPropertyException("lateinit property $propertyName has not been initialized")
    // The anonymous object's enclosing class is this file's class, whose frames are cut from the trace.
    exception.trimStackTrace(object {}.javaClass.enclosingClass.name)
    throw exception
}

/** Adds a raw [duration] to a nanosecond reading, saturating instead of overflowing. */
fun addDurations(value: Long, duration: Long): Long {
    val nanos = DurationScale.NANOSECONDS
    val durationNanos = Dispatchers2.toUnitLong(duration, nanos)
    var half = 0L
    // Only Long.MIN_VALUE and Long.MAX_VALUE pass this test, because (v - 1) or 1 equals
    // Long.MAX_VALUE just for those two. A saturated reading stays saturated, but adding an
    // infinite duration of the opposite sign is an error.
    if (((value - 1L) or 1L) == Long.MAX_VALUE) {
        if (Dispatchers2.isInfinite(duration) && (value xor durationNanos) < 0L) {
            DurationErrors.fail("Summing infinities of different signs")
            return 0L
        }
        return value
    }
    // The duration's nanosecond conversion saturated, so a single sum would clamp. The duration is
    // split in two halves instead, and each half is added with its own saturation.
    if (((durationNanos - 1L) or 1L) == Long.MAX_VALUE) {
        // Too large for a single nanosecond sum: the duration is halved and added in two steps.
        val negativeInfinite = Dispatchers2.negativeInfinite
        val infinite = Dispatchers2.infinite
        val unitBit = duration.toInt() and 1
        if (unitBit == 0) {
            half = DurationFactory.fromNanos((duration shr 1) / 2L)
        } else if (Dispatchers2.isInfinite(duration)) {
            val divisorSign = Integer.signum(2)
            if (Dispatchers2.isInfinite(duration)) {
                if (divisorSign == 0) {
                    DurationErrors.fail("Multiplying infinite duration by zero yields an undefined result.")
                    return 0L
                }
                half = if (divisorSign > 0) {
                    duration
                } else {
                    Dispatchers2.negate(duration)
                }
            } else if (divisorSign != 0) {
                val raw = duration shr 1
                val factor = divisorSign.toLong()
                val product = raw * factor
                if (unitBit == 0) {
                    if (-2147483647L <= raw && raw < 2147483648L) {
                        half = DurationFactory.fromNanos(product)
                    } else if (product / factor == raw) {
                        half = if (-4611686018426999999L <= product && product < 4611686018427000000L) {
                            DurationFactory.fromNanos(product)
                        } else {
                            DurationFactory.fromMillis(product / 1000000L)
                        }
                    } else {
                        val millis = raw / 1000000L
                        val millisProduct = millis * factor
                        val total = (raw - millis * 1000000L) * factor / 1000000L + millisProduct
                        if (millisProduct / factor == millis && (total xor millisProduct) >= 0L) {
                            half = DurationFactory.fromMillis(
                                total.coerceIn(-4611686018427387903L..4611686018427387903L),
                            )
                        } else {
                            val rawSign = java.lang.Long.signum(raw)
                            half = if (Integer.signum(divisorSign) * rawSign <= 0) negativeInfinite else infinite
                        }
                    }
                } else if (product / factor == raw) {
                    half = DurationFactory.fromMillis(
                        product.coerceIn(-4611686018427387903L..4611686018427387903L),
                    )
                } else {
                    val rawSign = java.lang.Long.signum(raw)
                    half = if (Integer.signum(divisorSign) * rawSign <= 0) negativeInfinite else infinite
                }
            }
        } else {
            // A low bit of 1 means duration shr 1 is milliseconds. Example: 5 ms gives halfMillis
            // 2 and a half of 2_000_000 + 1_000_000 / 2 = 2_500_000 ns. The range check keeps that
            // nanosecond product from overflowing.
            val millis = duration shr 1
            val halfMillis = millis / 2L
            half = if (-4611686018426L <= halfMillis && halfMillis < 4611686018427L) {
                DurationFactory.fromNanos(halfMillis * 1000000L + (millis - halfMillis * 2L) * 1000000L / 2L)
            } else {
                DurationFactory.fromMillis(halfMillis)
            }
        }
        val halfNanos = Dispatchers2.toUnitLong(half, nanos)
        if (((halfNanos - 1L) or 1L) == Long.MAX_VALUE) {
            return halfNanos
        }
        // The second step adds duration minus half, so an odd remainder is not lost.
        return addDurations(addDurations(value, half), Dispatchers2.plus(duration, Dispatchers2.negate(half)))
    }
    val sum = value + durationNanos
    // The sum overflowed only when both operands differ in sign from it. Example: Long.MAX_VALUE +
    // 1 wraps to Long.MIN_VALUE, so the result saturates to Long.MAX_VALUE.
    if (((durationNanos xor sum) and (value xor sum)) < 0L) {
        return if (value < 0L) Long.MIN_VALUE else Long.MAX_VALUE
    }
    return sum
}

/** Returns the raw duration between two nanosecond readings. */
fun subtractDurations(value: Long, other: Long): Long {
    val difference = value - other
    val nanos = DurationScale.NANOSECONDS
    // True only when value and other differ in sign and the difference wrapped around.
    if (((difference xor value) and (difference xor other).inv()) < 0L) {
        val millis = DurationScale.MILLISECONDS
        if (nanos.compareTo(millis) < 0) {
            // Whole milliseconds and leftover nanoseconds are subtracted separately so that
            // neither part can overflow.
            val wholeMillis = value / 1000000L - other / 1000000L
            val restNanos = value % 1000000L - other % 1000000L
            return Dispatchers2.plus(
                DurationFactory.toDuration(wholeMillis, millis),
                DurationFactory.toDuration(restNanos, nanos),
            )
        }
        return Dispatchers2.negate(infinityOf(difference))
    }
    return DurationFactory.toDuration(difference, nanos)
}

fun ParsedUri.setUriPath(path: String) {
    this.path = when {
        // A blank path gives no segments. Splitting keeps empty segments. Example: "/a/b" becomes
        // ["", "a", "b"], which joinPath turns back into "/a/b".
        path.isBlank() -> emptyList<String>()
        path == "/" -> UriPaths.rootPath
        else -> path.split('/').toMutableList()
    }
}

/** Returns [str] followed by [this]. */
fun Any?.concatPrefix(str: String): String = str + this

infix fun Int.compareInts(other: Int): Int = if (this < other) -1 else if (this == other) 0 else 1

fun throwMissingFields(descriptor: SerialDescriptor, seenMask: Int, goldenMask: Int): Nothing {
    val missingFields = ArrayList<String>()
    // Bits set in goldenMask but not in seenMask. Example: seen 0b101 and golden 0b111 leave bit
    // 1, so element 1 is reported. Only the first 32 elements can be reported.
    var missingBits = seenMask.inv() and goldenMask
    for (i in 0 until 32) {
        if ((missingBits and 1) != 0) {
            missingFields.add(descriptor.getElementName(i))
        }
        missingBits = missingBits ushr 1
    }
    throw MissingFieldsException(descriptor.serialName, missingFields)
}

fun throwUndefinedForReified() {
    throw UnsupportedOperationException("This function has a reified type parameter and thus can only be inlined at compilation time, not called directly.")
}

/** Builds the user-info, host and port part of [uri]. */
fun buildAuthority(uri: ParsedUri): String {
    val buffer = StringBuilder()
    val user = uri.user
    val pass = uri.password
    if (user != null) {
        buffer.append(user)
        if (pass != null) {
            buffer.append(':').append(pass)
        }
        buffer.append('@')
    }
    return buffer.toString() + buildString {
        append(uri.host)
        // The port is left out when it is 0 or equals the scheme's default port.
        if (uri.port != 0 && uri.port != uri.scheme().defaultPort) {
            append(":").append(uri.port.toString())
        }
    }
}

/** Joins the path segments of [uri] with '/'. */
fun joinPath(uri: ParsedUri): String {
    val p = uri.path
    return when {
        p.isEmpty() -> ""
        p.size == 1 -> when {
            // A single empty segment stands for the root.
            p.first().isEmpty() -> "/"
            else -> p.first()
        }
        else -> p.joinToString("/")
    }
}

fun parseIgniteVersion(root: JSONObject): ManagedVersion {
    var version = ""
    var hasActionGetProperty = false

    // Any exception is logged, and whatever was read before it is returned.
    try {
        if (root.has("data")) {
            val dataObj: JSONObject? = root.optJSONObject("data")
            if (dataObj != null) {
                version = dataObj.optString("igniteVersion", "")
                if (dataObj.has("features")) {
                    val features: JSONArray? = dataObj.optJSONArray("features")
                    if (features != null) {
                        // Features are scanned from last to first, and the scan stops at the first
                        // GET_PROPERTY type, compared ignoring case.
                        var i = features.length() - 1
                        while (i >= 0) {
                            val feature = features.optJSONObject(i)
                            if (feature.has("type")) {
                                val sType = feature.optString("type", "")
                                if ("GET_PROPERTY".equals(sType, true)) {
                                    hasActionGetProperty = true
                                    break
                                }
                            }
                            i--
                        }
                    }
                }
            }
        }
    } catch (e: Exception) {
        OccupancyMap.log("IgniteVersionParser: exception on parse: %s", e.message)
    }

    return ManagedVersion(hasActionGetProperty, version)
}

/** Appends every entry of [other] to [this]. */
fun ValuesMultimap.copyEntries(other: ValuesMultimap) {
    for (entry in other.entries()) {
        appendAll(entry.key, entry.value)
    }
}

fun ParsedUri.appendUri(sb: StringBuilder) {
    sb.append(scheme().name)

    when (scheme().name) {
        "about" -> sb.append(":").append(host)
        "mailto" -> {
            val buffer = StringBuilder()
            val user = user
            val pass = password
            if (user != null) {
                buffer.append(user)
                if (pass != null) {
                    buffer.append(':').append(pass)
                }
                buffer.append('@')
            }
            val ssp: String = buffer.toString()
            val host = host
            sb.append(":").append(ssp).append(host)
        }
        "tel" -> sb.append(":").append(host)
        "data" -> sb.append(":").append(host)
        "file" -> {
            val host = host
            val path = joinPath(this)

            sb.append("://").append(host)
            if (!path.startsWith('/')) sb.append('/')
            sb.append(path)
        }
        else -> {
            sb.append("://").append(buildAuthority(this))

            val path = joinPath(this)
            val qp = query
            val opaque = opaque

            // A blank path adds nothing, not even a slash.
            if (!path.isBlank() && !path.startsWith("/")) sb.append('/')
            sb.append(path)
            // "?" is also written for opaque URIs that have no query.
            if (qp.backingMap.isNotEmpty() || opaque) {
                sb.append("?")
            }
            val pairs = ArrayList<Pair<String, String?>>()
            for (entry in qp.entries()) {
                val key = entry.key
                val values = entry.value
                // A key with no values is written bare. Example: {a: [1, 2], b: []} becomes
                // "a=1&a=2&b".
                val entryPairs: List<Pair<String, String?>> = if (values.isEmpty()) {
                    listOf(Pair<String, String?>(key, null))
                } else {
                    values.map { Pair<String, String?>(key, it) }
                }
                pairs.addAll(entryPairs)
            }
            pairs.joinTo(sb, "&") { p ->
                "${p.first}${if (p.second == null) "" else "=${p.second}"}"
            }

            if (fragment.isNotEmpty()) {
                sb.append('#').append(fragment)
            }
        }
    }
}

fun Flow<*>.flowWithContext(context: CoroutineContext): Flow<*>? {
    // A Job in the context is rejected. An empty context returns this same flow.
    if (context[DiskImageOps.jobKey] == null) {
        if (context == EmptyContext.instance) {
            return this
        }
        if (this is FusableFlow<*>) {
            return FlowFusion.fuse(this, context, 0, null, 6)
        }
        return ChannelFlowAdapter(this, context, 0, null, 12)
    }
    ContextErrors.fail(context, "Flow context cannot contain job in it. Had ")
    return null
}

/** Suspends until the coroutine is cancelled; it never resumes normally. */
suspend fun suspendAndWait() {
    // No resume is ever scheduled here, so only cancellation ends the suspension.
    suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
        val cancellable = CancellableTask(1, ContinuationUtils.intercepted(continuation))
        cancellable.initCancellability()
        cancellable.getResult()
    }
    Logger2.throwNothingValue()
}

/** Rounds a raw duration up to whole milliseconds; durations that are not positive give 0. */
fun Long.clampToDelay(): Long = when (this > 0L) {
    // Adding 999999 ns before truncating rounds up. Examples: 1 ns becomes 1 ms, 1_000_000 ns
    // becomes 1 ms, and 1_000_001 ns becomes 2 ms.
    true -> Dispatchers2.inWholeMilliseconds(
        Dispatchers2.plus(this, DurationFactory.toDuration(999999L, DurationScale.NANOSECONDS)),
    )
    false -> 0L
}

fun CoroutineContext.interceptorOf(): DelayProvider {
    // Falls back to the default delay when the interceptor is not a DelayProvider.
    val element = get(InterceptorKeys.interceptorKey)
    val delay = if (element is DelayProvider) element else null
    return delay ?: DefaultDelayHolder.defaultDelay
}

fun equalDoubles(first: Double?, second: Double?): Boolean {
    if (first == null) return second == null
    // This is primitive comparison, so NaN never equals NaN and 0.0 equals -0.0, unlike
    // Double.equals.
    return second != null && first.toDouble() == second.toDouble()
}

fun equalFloats(first: Float?, second: Float?): Boolean {
    if (first == null) return second == null
    return second != null && first.toFloat() == second.toFloat()
}

/** Deletes everything inside [path]; the first failure is thrown after all entries were tried. */
fun deleteRecursively(fileSystem: FileSystem, path: Path) {
    // A missing directory counts as already empty.
    val entries = try {
        fileSystem.list(path)
    } catch (e: FileNotFoundException) {
        return
    }
    var firstError: IOException? = null
    for (entry in entries) {
        try {
            // A directory's contents are removed before the directory itself. A child whose
            // contents fail to delete is left in place.
            if (fileSystem.metadata(entry).isDirectory) {
                deleteRecursively(fileSystem, entry)
            }
            fileSystem.delete(entry)
        } catch (e: IOException) {
            if (firstError == null) firstError = e
        }
    }
    // [path] itself is never deleted.
    if (firstError != null) throw firstError
}

suspend fun delayFor(timeMillis: Long) {
    if (timeMillis <= 0) return // don't delay
    suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
        val cancellable = CancellableTask(1, ContinuationUtils.intercepted(continuation))
        cancellable.initCancellability()
        // For Long.MAX_VALUE no resume is scheduled, so only cancellation ends the wait.
        if (timeMillis < Long.MAX_VALUE) {
            cancellable.context.interceptorOf().scheduleResumeAfterDelay(timeMillis, cancellable)
        }
        cancellable.getResult()
    }
}

suspend fun delayNanos(duration: Long) {
    delayFor(duration.clampToDelay())
}


}
