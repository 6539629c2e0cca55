/*
 * Holds shared helpers used across the app: a lazily created shared executor, a channel factory
 * keyed by capacity and overflow policy, and conversions between dispatchers and executors.
 * Durations are packed into a Long whose low bit tells the unit. durationOfNanos leaves it 0 for a
 * nanosecond count, and encodeOverflow sets it to 1 for a millisecond count. addDurations,
 * durationOfUnit and parseIsoDuration build on that encoding, and the parser turns an ISO 8601
 * duration string into it. Apart from defaultExecutor, which getDefaultExecutor fills once, the
 * helpers keep no state between calls.
 */
package unnamed

import kotlin.time.DurationUnit
import kotlinx.coroutines.channels.BufferOverflow

import android.content.Context
import android.os.Bundle
import com.explorestack.protobuf.ByteString
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import java.io.IOException
import java.io.OutputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.channels.FileChannel
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sign

abstract class GeneralUtils {

    abstract fun initialize(activity: Context, apiKey: String, safeArea: AdType2, adTypes: IntList, callback: ImageCacheHolder)

    abstract fun initializeWith(activity: Context, safeArea: AdType2, adTypes: IntList, callback: ImageCacheHolder)

    companion object {
        // Checks the field once without a lock and again inside it, so concurrent first callers
        // share one pool. Because the queue is unbounded, tasks wait behind the single core thread
        // rather than starting the second thread.
        @JvmStatic
        fun getDefaultExecutor(): ExecutorService =
            defaultExecutor ?: synchronized(GeneralUtils::class.java) {
                defaultExecutor ?: ThreadPoolExecutor(
                    1,
                    2,
                    60L,
                    TimeUnit.SECONDS,
                    LinkedBlockingQueue(),
                    BackgroundThreadFactory(1.toByte())
                ).also { defaultExecutor = it }
            }

        @JvmField
        var defaultExecutor: ThreadPoolExecutor? = null

        @JvmField
        var backgroundExecutor: ThreadPoolExecutor? = null

        @JvmField
        var text: String = ""

        @JvmField
        val removedTask: Phase = Phase("REMOVED_TASK", 3.toByte())

        @JvmField
        val closedEmpty: Phase = Phase("CLOSED_EMPTY", 3.toByte())

        @JvmField
        val defaultTracker: Tracker = Tracker()

        @JvmField
        val defaultListener: EmptyIterable = EmptyIterable()

        // Appends the whole array, with its size as the length, to a new ByteReader and wraps that
        // reader in a CancellableChannel.
        @JvmStatic
        fun wrapBytes(bytes: ByteArray): CancellableChannel =
            CancellableChannel(ByteReader().apply {
                val array = bytes
                val length = array.size
                append(length, array)
            })

        // Picks the channel from the capacity code. A plain SUSPEND policy gets a Duration2 of
        // that capacity. Any other policy gets a BufferedChannel, with one slot for codes -2 and
        // 0. Example: capacity 5 with DROP_LATEST gives BufferedChannel(5, DROP_LATEST).
        @JvmStatic
        fun createChannel(capacity: Int = 0, onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND): Duration2? =
            when (capacity) {
                -2 -> {
                    if (onBufferOverflow == BufferOverflow.SUSPEND) Duration2(
                        KotlinMemory.defaultCapacity
                    ) else BufferedChannel(1, onBufferOverflow)
                }

                -1 -> {
                    // Code -1 is the conflated case named in the error message below. It only
                    // accepts SUSPEND and becomes a one-slot buffer that drops the oldest element.
                    if (onBufferOverflow == BufferOverflow.SUSPEND) BufferedChannel(
                        1,
                        BufferOverflow.DROP_OLDEST
                    ) else {
                        throwIllegalArgumentMessage("CONFLATED capacity cannot be used with non-default onBufferOverflow")
                        // Reached only if the call above returns normally, and then the caller
                        // gets null.
                        null
                    }
                }

                0 -> {
                    if (onBufferOverflow == BufferOverflow.SUSPEND) Duration2(0) else BufferedChannel(
                        1,
                        onBufferOverflow
                    )
                }

                Int.MAX_VALUE -> Duration2(Int.MAX_VALUE)
                else -> when (onBufferOverflow) {
                    BufferOverflow.SUSPEND -> Duration2(capacity)
                    else -> BufferedChannel(capacity, onBufferOverflow)
                }
            }

        // Adds two durations held within plus or minus 4611686018427387903, treating either bound
        // as absorbing. A bounded v1 wins unless v2 is the opposite bound, and that clash yields
        // the marker 9223372036854759646 that parseIsoDuration rejects. Otherwise a bounded v2
        // wins. For inputs within the bounds the plain sum cannot overflow a Long, and it is
        // clamped back into them. Example: bound plus 5 gives the bound.
        @JvmStatic
        fun addDurations(v1: Long, v2: Long): Long {
            return when {
                v1 == 4611686018427387903L || v1 == -4611686018427387903L -> {
                    if ((-4611686018427387903L < v2 && v2 < 4611686018427387903L) || (v1 xor v2) >= 0L) {
                        v1
                    } else {
                        9223372036854759646L
                    }
                }
                v2 == 4611686018427387903L || v2 == -4611686018427387903L -> v2
                else -> ListFactory.clamp(v1 + v2, -4611686018427387903L, 4611686018427387903L)
            }
        }

        // Unwraps a dispatcher that already wraps an executor, so converting back and forth with
        // asDispatcher does not stack wrappers.
        @JvmStatic
        fun asExecutor(dispatcher: CoroutineDispatcher): Executor {
            return (dispatcher as? ExecutorCoroutineDispatcher)?.executor ?: TypedDispatcher2(dispatcher)
        }

        // Null sorts before any value; the same reference, including two nulls, compares equal
        // without calling compareTo.
        @JvmStatic
        fun compareNullable(a: Comparable<Any>?, b: Comparable<Any>?): Int {
            return when {
                a === b -> 0
                a == null -> -1
                b == null -> 1
                else -> a.compareTo(b)
            }
        }

        // Copies at most limit bytes from the suspending source to the stream and returns the
        // count copied. It stops when the source is closed for reading or the limit is reached.
        // Each round suspends until at least one byte is buffered. It then drains up to the
        // remaining limit, segment by segment from the head. Example: limit 10 and 4 buffered
        // bytes copy 4, then wait for more.
        @JvmStatic
        @Throws(IOException::class)
        suspend fun copyTo(source: ByteSource2, stream: OutputStream, limit: Long): Long? {
            if (limit < 0L) {
                throwIllegalArgument(formatWithPrefix(limit, "Limit shouldn't be negative: "))
                return null
            }
            var totalCount: Long = 0
            while (!source.isClosedForRead() && totalCount < limit) {
                if (source.readBuffer().exhausted()) {
                    source.awaitContent(1)
                }
                val buffer = source.readBuffer()
                var remaining = min(buffer.size, limit - totalCount)
                // The count is taken before the inner loop drains the buffer.
                totalCount += remaining
                DescriptorValidator.checkByteCount(buffer.size, remaining)
                while (remaining > 0L) {
                    if (buffer.exhausted()) {
                        throwIllegalArgumentMessage("Buffer is empty")
                        return null
                    }
                    val segment = buffer.head!!

                    val data: ByteArray = segment.data
                    val offset = segment.pos
                    // A write never runs past the head segment's readable range or the remaining
                    // count.
                    val size = min(remaining, (segment.limit - offset).toLong()).toInt()
                    stream.write(data, offset, size)

                    val count = size.toLong()
                    remaining -= count

                    if (size != 0) {
                        if (size < 0) {
                            throwIllegalStateMessage("Returned negative read bytes count")
                            return null
                        }
                        if (size > segment.size()) {
                            throwIllegalStateMessage("Returned too many bytes")
                            return null
                        }
                        // Skipping advances the buffer past the written bytes, so the next pass
                        // sees the following segment.
                        buffer.skip(count)
                    }
                }
            }
            return totalCount
        }

        @JvmStatic
        fun normalizeHeaders(source: NotFilter): HeaderMap {
            val result: ListMultimapBase = NotFilter()
            for (key in source.values.keys) {
                val values = source.getAll(key) ?: listOf()
                val normalizedKey = normalizeComponent(key, 0, 0, 15)
                result.appendAll(normalizedKey, values.map { normalizeComponent(it, 0, 0, 11) })
            }
            return PlainMemoryAccessor(result.values)
        }

        // Renders bytes as a quoted-string body. Quote, backslash and C control characters get
        // their backslash escapes, printable ASCII stays as is, and every other byte becomes a
        // three-digit octal escape. The capacity hint is the byte count.
        @JvmStatic
        fun escapeBytes(bytes: OccupancyMap): String = buildString(bytes.size()) {
            val buf = bytes
            val size = buf.size()
            for (i in 0 until size) {
                // Kind 28 marks content held as a protobuf ByteString; any other kind is read as a
                // raw byte array.
                val c = when (buf.kind) {
                    28 -> (buf.content as ByteString).byteAt(i)
                    else -> (buf.content as ByteArray)[i]
                }.toInt()
                when (c) {
                    '"'.code -> append("\\\"")
                    '\''.code -> append("\\'")
                    '\\'.code -> append("\\\\")
                    '\n'.code -> append("\\n")
                    '\r'.code -> append("\\r")
                    '\t'.code -> append("\\t")
                    '\u000b'.code -> append("\\v")
                    '\u0007'.code -> append("\\a")
                    '\b'.code -> append("\\b")
                    '\u000c'.code -> append("\\f")
                    in 0x20..0x7e -> {
                        append(c.toChar())
                    }
                    else -> {
                        // Octal escape of the byte
                        append('\\')
                        // Bytes are signed, so a high byte arrives negative; masking the shifted
                        // value keeps only its low eight bits. Example: byte 0xFF gives c = -1,
                        // and the digits 3, 7, 7 give \377.
                        append('0' + (c ushr 6 and 3))
                        append('0' + (c ushr 3 and 7))
                        append('0' + (c and 7))
                    }
                }
            }
        }


        @JvmStatic
        fun findMatch(matcher: Matcher, i: Int, sequence: CharSequence): RegexMatch? {
            // Searching resets the matcher and starts at index i; a miss yields null rather than
            // an empty match.
            if (matcher.find(i)) {
                return RegexMatch(matcher, sequence)
            } else {
                return null
            }
        }

        // Doubles the value and sets the low bit, marking it as a millisecond count.
        @JvmStatic
        fun encodeOverflow(value: Long): Long {
            return (value shl 1) + 1L
        }

        // Counts that still fit in nanoseconds after multiplying by one million keep nanosecond
        // precision. Larger ones are clamped to the millisecond bounds and stored as milliseconds.
        // Example: 1500 ms becomes 1,500,000,000 ns, stored as 3,000,000,000.
        @JvmStatic
        fun durationOfMillis(normalMillis: Long): Long {
            return if (-4611686018426L <= normalMillis && normalMillis < 4611686018427L) {
                durationOfNanos(normalMillis * 1000000L)
            } else {
                encodeOverflow(ListFactory.clamp(normalMillis, -4611686018427387903L, 4611686018427387903L))
            }
        }

        @JvmStatic
        fun durationOfNanos(normalNanos: Long): Long {
            // Leaves the low bit 0, marking the value as nanoseconds.
            return normalNanos shl 1
        }

        @JvmStatic
        fun encodeToStream(json: JsonCodec, sink: JsonSink, serializer: SerializerProvider, value: Any?) {
            val writer: BaseValueWriter = if (json.config.prettyPrint) {
                JsonValueEncoder2(sink, json)
            } else {
                BaseValueWriter(sink)
            }
            SerializerProvider2(writer, json, SerializerFactory.OBJ, arrayOfNulls<JsonValueEncoder>(SerializerFactory.entries.size)).encodeSerializableValue(serializer, value)
        }

        @JvmStatic
        fun asDispatcher(executor: Executor): CoroutineDispatcher {
            // Reverses asExecutor: an executor made from a dispatcher gives back that dispatcher
            // instead of wrapping it again.
            return (executor as? TypedDispatcher2)?.dispatcher ?: ExecutorDispatcher(executor)
        }

        @JvmStatic
        fun asList(elements: Array<Any?>): AdEntry = AdEntry(elements)

        @JvmStatic
        fun maxOf(int1: Int, vararg ints: Int): Int {
            var maxOf = int1
            for (it in ints) {
                maxOf = kotlin.math.max(maxOf, it)
            }
            return maxOf
        }

        @JvmStatic
        fun minOf(a: Comparable<Any>, b: Comparable<Any>): Comparable<Any> {
            // On a tie the first argument is returned.
            return if (a <= b) a else b
        }

        @JvmStatic
        fun newVolumeDialog(
            label: String,
            size: Long,
            sectorSize: Int,
            options: Array<VolumeOption>,
            enabled: Boolean,
            onResult: Function2<Any?, Any?, Any?>
        ): VolumeDialogFragment {
            // Label, size and sector size go into the fragment's argument bundle. The callback,
            // options and enabled flag are set as plain fields.
            val dialog = VolumeDialogFragment()
            val bundle = Bundle()
            bundle.putString("volume_label", label)
            bundle.putLong("volume_size", size)
            bundle.putInt("sector_size", sectorSize)
            dialog.arguments = bundle
            dialog.onResult = onResult
            dialog.options = options
            dialog.enabled = enabled
            return dialog
        }

        @JvmStatic
        fun parseIsoDuration(s: String): Long {
            if (s.isEmpty()) {
                throwIllegalArgumentMessage("The string is empty")
                return 0
            }
            val first = s[0]
            val index = if (first == '+' || first == '-') 1 else 0
            val isNegative = first == '-'

            if (s.length <= index) {
                throwIllegalArgumentMessage("No components")
                return 0
            }
            if (s[index] != 'P') {
                throwIllegalArgumentMessage("")
                return 0
            }
            var position = index + 1
            // A bare P with nothing after it is rejected.
            if (position == s.length) {
                throwIllegalArgumentMessage("")
                return 0
            }

            var totalMillis: Long = 0
            var totalNanos: Long = 0
            var lastUnit: DurationUnit? = null
            var afterDesignator = false

            while (position < s.length) {
                val componentStart = s[position]

                // T may appear once and must be followed by a component; a second T or a trailing
                // T is an error.
                if (componentStart == 'T') {
                    if (!afterDesignator) {
                        position++
                        if (position != s.length) {
                            afterDesignator = true
                            continue
                        }
                    }
                    throwIllegalArgumentMessage("")
                    return 0
                }

                val limits = OverflowLimit.instance
                var cursor: Int
                val sign: Int
                // Each component may carry its own sign, separate from the leading sign of the
                // whole string.
                when (componentStart) {
                    '+' -> {
                        cursor = position + 1
                        sign = 1
                    }
                    '-' -> {
                        cursor = position + 1
                        sign = -1
                    }
                    else -> {
                        cursor = position
                        sign = 1
                    }
                }
                // digitsStart points just past any sign, so a cursor still there means the
                // component has no digits.
                val digitsStart = position + (if (componentStart == '+' || componentStart == '-') 1 else 0)

                // Leading zeros are skipped so they do not count toward the overflow check.
                while (cursor < s.length && s[cursor] == '0') {
                    cursor++
                }
                var value = 0L
                var valueOverflow = false
                while (cursor < s.length && s[cursor] in '0'..'9') {
                    val digit = s[cursor] - '0'
                    if (value < limits.maxValue || (value == limits.maxValue && digit <= limits.maxLastDigit)) {
                        value = value * 10 + digit
                        cursor++
                    } else {
                        valueOverflow = true
                        break
                    }
                }
                // An overflowing number still consumes all its digits, and the value saturates at
                // 4611686018427387903 rather than failing.
                if (valueOverflow) {
                    while (cursor < s.length && s[cursor] in '0'..'9') {
                        cursor++
                    }
                    if (cursor == s.length || cursor == digitsStart) {
                        throwIllegalArgumentMessage("")
                        return 0
                    }
                    // Saturate on overflow
                    value = 4611686018427387903L
                } else if (cursor == s.length || cursor == digitsStart) {
                    throwIllegalArgumentMessage("")
                    return 0
                }

                val defaultUnit = DurationUnit.SECONDS
                // The first six fraction digits form micros and the next nine form nanos, each
                // right-padded with zeros; further digits are ignored. A fraction must end in S.
                // Example: ".5S" gives micros 500000 and nanos 0.
                if (s[cursor] == '.') {
                    // Parse fraction: up to 6 digits, then up to 9 more digits
                    val fractionStart = cursor + 1
                    cursor += 7
                    val microsEnd = min(cursor, s.length)
                    var microsIndex = fractionStart
                    var micros = 0
                    while (microsIndex < microsEnd && s[microsIndex] in '0'..'9') {
                        micros = micros * 10 + (s[microsIndex] - '0')
                        microsIndex++
                    }
                    repeat(6 - (microsIndex - fractionStart)) { micros *= 10 }

                    val nanosEnd = min(microsIndex + 9, s.length)
                    cursor = microsIndex
                    var nanos = 0
                    while (cursor < nanosEnd && s[cursor] in '0'..'9') {
                        nanos = nanos * 10 + (s[cursor] - '0')
                        cursor++
                    }
                    repeat(9 - (cursor - microsIndex)) { nanos *= 10 }

                    while (cursor < s.length && s[cursor] in '0'..'9') {
                        cursor++
                    }
                    if (cursor == fractionStart || cursor == s.length || s[cursor] != 'S') {
                        throwIllegalArgumentMessage("")
                        return 0
                    }

                    // Combining the parts counts in units of 10^-15 s. For seconds, ordinal 3,
                    // scaling by 1e-6 yields nanoseconds. Example: 500000 × 10^9 × 1e-6 =
                    // 500,000,000 ns.
                    val fraction = (micros * 1000000000L + nanos).toDouble()
                    val rounded: Long = when (defaultUnit.ordinal) {
                        0 -> roundDoubleToLong(fraction * 1e-15)
                        1 -> roundDoubleToLong(fraction * 1e-12)
                        2 -> roundDoubleToLong(fraction * 1e-09)
                        3 -> roundDoubleToLong(fraction * 1e-06)
                        4 -> roundDoubleToLong(fraction * 6e-05)
                        5 -> roundDoubleToLong(fraction * 0.0036)
                        6 -> roundDoubleToLong(fraction * 0.0864)
                        else -> {
                            throwWithValue(defaultUnit, "Unknown unit: ")
                            0L
                        }
                    }
                    // Only a seconds component can carry a fraction, so this is set at most once
                    // per string and keeps the component's sign.
                    totalNanos = rounded * sign.toLong()
                }

                // M always means minutes; since it is refused before T, months cannot be
                // expressed. Letters such as Y or W throw.
                val unit = when (s[cursor]) {
                    'D' -> DurationUnit.DAYS
                    'H' -> DurationUnit.HOURS
                    'M' -> DurationUnit.MINUTES
                    'S' -> defaultUnit
                    else -> null
                }
                if (unit == null) {
                    throw IllegalArgumentException("Unknown duration unit short name: " + s[cursor])
                }
                // Units must strictly shrink from left to right, so "PT1M2H" or a repeated unit is
                // rejected.
                if (lastUnit != null && lastUnit <= unit) {
                    throwIllegalArgumentMessage("Unexpected order of duration components")
                    return 0
                }

                // Days are allowed only before T and all other units only after it. Since days
                // come first, they can be assigned without adding.
                if (unit == DurationUnit.DAYS) {
                    if (afterDesignator) {
                        throwIllegalArgumentMessage("")
                        return 0
                    }
                    totalMillis = toMillisCapped(value, unit) * sign
                } else {
                    if (!afterDesignator) {
                        throwIllegalArgumentMessage("")
                        return 0
                    }
                    totalMillis = addDurations(totalMillis, toMillisCapped(value, unit) * sign)
                    // The clash marker from addDurations means opposite-signed bounded parts were
                    // combined.
                    if (totalMillis == 9223372036854759646L) {
                        throwIllegalArgumentMessage("")
                        return 0
                    }
                }
                position = cursor + 1
                lastUnit = unit
            }

            val result = Dispatchers2.add(durationOfUnit(totalMillis, DurationUnit.MILLISECONDS), durationOfUnit(totalNanos, DurationUnit.NANOSECONDS))
            // Dispatchers2.sentinel is returned unnegated even for a leading minus.
            return if (isNegative && !Dispatchers2.isSame(result, Dispatchers2.sentinel)) Dispatchers2.negate(result) else result
        }

        @JvmStatic
        fun durationOfUnitInt(normalValue: Int, unit: DurationUnit): Long {
            // Units up to seconds go straight to nanoseconds. An Int of seconds, at most about
            // 2.1e9 × 1e9 ns, stays inside the nanosecond range.
            return if (unit <= DurationUnit.SECONDS) durationOfNanos(
                TimeUnit.NANOSECONDS.convert(
                    normalValue.toLong(),
                    unit.timeUnit
                )
            ) else durationOfUnit(normalValue.toLong(), unit)
        }

        @JvmStatic
        fun durationOfUnit(normalValue: Long, unit: DurationUnit): Long {
            val sourceUnit = unit.timeUnit
            val nanoseconds = TimeUnit.NANOSECONDS
            // The largest nanosecond count, expressed in the source unit and truncated. Example:
            // for seconds it is 4611686018.
            val maxNsInUnit = sourceUnit.convert(4611686018426999999L, nanoseconds)

            return when {
                -maxNsInUnit <= normalValue && normalValue <= maxNsInUnit -> durationOfNanos(
                    nanoseconds.convert(normalValue, sourceUnit)
                )
                unit >= DurationUnit.MILLISECONDS -> {
                    // Out-of-range values of milliseconds or coarser are capped in milliseconds on
                    // their magnitude and then given their sign. Long.MIN_VALUE is raised by one
                    // first, since its absolute value does not fit in a Long.
                    val sign = normalValue.sign.toLong()
                    encodeOverflow(
                        toMillisCapped(
                            abs(if (normalValue < -9223372036854775807L) -9223372036854775807L else normalValue),
                            unit
                        ) * sign
                    )
                }
                else -> {
                    // Finer units that overflow, such as huge microsecond counts, are truncated to
                    // milliseconds and clamped.
                    val unitMillisToConve = TimeUnit.MILLISECONDS.convert(normalValue, sourceUnit)
                    encodeOverflow(ListFactory.clamp(unitMillisToConve, -4611686018427387903L, 4611686018427387903L))
                }
            }
        }

        @JvmStatic
        fun lastProgressionValue(start: Int, end: Int, step: Int): Int {
            if (step > 0) {
                if (start < end) {
                    val endMod = end % step
                    val endRem = if (endMod < 0) endMod + step else endMod
                    val startMod = start % step
                    val diff = (endRem - (if (startMod < 0) startMod + step else startMod)) % step
                    return end - (if (diff < 0) diff + step else diff)
                }
            } else {
                if (step >= 0) {
                    throwIllegalArgumentMessage("Step is zero.")
                    return 0
                }
                // Example: 10 down to 1 by -4 uses step 4 and a difference of 2 - 1 = 1, giving 1
                // + 1 = 2.
                if (start > end) {
                    val negStep = -step
                    val startMod = start % negStep
                    val startRem = if (startMod < 0) startMod + negStep else startMod
                    val endMod = end % negStep
                    val diff = (startRem - (if (endMod < 0) endMod + negStep else endMod)) % negStep
                    return (if (diff < 0) diff + negStep else diff) + end
                }
            }
            // An empty or single-element range (start not before end for a positive step, or not
            // after it for a negative one) returns end unchanged.
            return end
        }
    }

}
