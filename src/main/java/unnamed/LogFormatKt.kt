/*
 * Small helpers that each do one fixed step: build or extend Compose vector paths, set Compose
 * node and inspector values, remember values next to replaceable groups, mix a hash with an addend
 * and factor, join strings and numbers in a fixed order, write log and assert messages, put map
 * entries, and release platform objects or shut down an executor. The functions share no state.
 * Each works only on its arguments, and the builders, maps and StringBuilders passed in are
 * changed in place.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import androidx.compose.foundation.layout.rememberBoxMeasurePolicy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.ValueElementSequence
import com.yandex.div.internal.Assert
import io.bidmachine.media3.common.util.Log
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.types.model.TypeConstructorMarker

/**
 * The color's packed value is hashed and then mixed as (hash + addend) * factor, with Int overflow
 * wrapping.
 */
fun hashColor(color: Long, addend: Int, factor: Int): Int =
    (Color(color.toULong()).hashCode() + addend) * factor

fun logWarning(s1: String, s2: String, tag: String) {
    Log.w(tag, s1 + s2)
}

/**
 * Starts a fresh builder at (x0, y0) with one straight segment to (x1, y1). The caller can keep
 * drawing on the returned builder.
 */
fun pathLine(x0: Float, y0: Float, x1: Float, y1: Float): PathBuilder {
    val pb = PathBuilder()
    pb.moveTo(x0, y0)
    pb.lineTo(x1, y1)
    return pb
}

@Composable
fun rememberTopStartBoxPolicy(alignment: Alignment.Companion, propagateMinConstraints: Boolean, groupKey: Int): MeasurePolicy {
    // The policy is remembered before the group opens, so it sits outside the group keyed by
    // groupKey. That group is left open for the caller to end.
    val policy = rememberBoxMeasurePolicy(alignment.TopStart, propagateMinConstraints)
    currentComposer.startReplaceableGroup(groupKey)
    return policy
}

/**
 * Both points are absolute, and close() joins back to the subpath's start. The returned list holds
 * every node in the builder, including ones added before this call.
 */
fun closePathLines(pb: PathBuilder, x0: Float, y0: Float, x1: Float, y1: Float): List<PathNode> {
    pb.lineTo(x0, y0)
    pb.lineTo(x1, y1)
    pb.close()
    return pb.getNodes()
}

/**
 * The flag is stored in the given sequence, but the return value is info's properties, which need
 * not be that same sequence.
 */
fun addBooleanProperty(enabled: Boolean, sequence: ValueElementSequence, name: String, info: InspectorInfo): ValueElementSequence {
    sequence.set(name, enabled)
    return info.properties
}

@Throws(Exception::class)
fun closeQuietly(any: Any?) {
    // Branch order matters: anything that implements AutoCloseable takes the first branch. Any
    // other type, null included, goes to throwIllegalArgument.
    when (any) {
        is AutoCloseable -> {
            any.close()
        }
        is TypedArray -> {
            any.recycle()
        }
        is MediaMetadataRetriever -> {
            any.release()
        }
        is MediaDrm -> {
            any.release()
        }
        is ExecutorService -> {
            // The shared common pool is left running, and an executor that has already terminated
            // is skipped.
            if (any !== ForkJoinPool.commonPool() && !any.isTerminated) {
                any.shutdown()
                var didInterrupt = false
                while (!any.isTerminated) {
                    try {
                        // shutdown() lets queued tasks finish, and the loop keeps waiting until
                        // the executor has terminated.
                        any.awaitTermination(1, TimeUnit.DAYS)
                    } catch (_: InterruptedException) {
                        // Only the first interrupt escalates to shutdownNow(). Later interrupts
                        // are swallowed and the wait repeats.
                        if (!didInterrupt) {
                            didInterrupt = true
                            any.shutdownNow()
                        }
                    }
                }
                if (didInterrupt) {
                    // Restores the interrupt flag cleared by the caught exception, so callers
                    // still see the interrupt.
                    Thread.currentThread().interrupt()
                }
            }
        }
        else -> {
            throwIllegalArgument()
        }
    }
}

/**
 * Arrays.hashCode of an empty array is 1, so hashBytes(0, 31, empty) gives 31.
 */
fun hashBytes(initial: Int, multiplier: Int, bytes: ByteArray): Int =
    (Arrays.hashCode(bytes) + initial) * multiplier

/**
 * If key1 equals key2, only value2 remains. A null value1 is stored, not skipped.
 */
fun putTwoEntries(map: HashMap<String, Any?>, key1: String, value1: Int?, value2: Int, key2: String) {
    map.put(key1, value1)
    map.put(key2, value2)
}

fun appendAll(first: Int, middle: String, second: String, tail: String, sb: StringBuilder) {
    sb.append(first)
    sb.append(middle)
    sb.append(second)
    sb.append(tail)
}

fun sandwich(prefix: String, marker: TypeConstructorMarker, suffix: String): StringBuilder {
    return StringBuilder(prefix).append(marker).append(suffix)
}

/**
 * Long.hashCode XORs the high and low halves, so hashLong(1, 2, 31) = (1 + 2) * 31 = 93.
 */
fun hashLong(value: Long, addend: Int, factor: Int): Int =
    (java.lang.Long.hashCode(value) + addend) * factor

/**
 * Both moves are relative to the pen: from (1, 1) with dx 3 and dy 2, it ends at (4, 3).
 */
fun moveHorizontal(pb: PathBuilder, x: Float, y: Float, dx: Float, dy: Float) {
    pb.moveTo(x, y)
    pb.horizontalLineToRelative(dx)
    pb.verticalLineToRelative(dy)
}

@Composable
fun rememberColorState(value: Long): State<Color> {
    // The same State object comes back on each recomposition with the new color written into it.
    // The group ended here was opened before this call.
    val state = rememberUpdatedState(Color(value.toULong()))
    currentComposer.endReplaceableGroup()
    return state
}

// A null string counts as "null"
fun lengthPlus(length: Int, str: String?): Int = str.toString().length + length

/**
 * The Int goes between third and fourth, so (7, "a", "b", "c", "d") gives "abc7d".
 */
fun concatFive(initial: Int, multiplier: String, second: String, third: String, fourth: String): String =
    StringBuilder(multiplier).append(second).append(third).append(initial).append(fourth).toString()

fun newObjectRef(result: Any?): Ref.ObjectRef<Any?> {
    // Rethrows when the resumed value carries a failure
    Result<Any?>(result).throwOnFailure()
    return Ref.ObjectRef()
}

/**
 * Solves a * b + d * x = c for x: (1, 2, 10, 4) gives 2. A zero d gives infinity or NaN, not an
 * exception.
 */
fun solveLinear(a: Float, b: Float, c: Float, d: Float): Float = (c - a * b) / d

/**
 * initialCapacity is appended as text between third and fourth, not used as a capacity.
 */
fun startBuilder(initialCapacity: Int, first: String, second: String, third: String, fourth: String): StringBuilder =
    StringBuilder(first).append(second).append(third).append(initialCapacity).append(fourth)

fun setNodeParams(
    companion: ComposeUiNode.Companion,
    measureComposer: Composer,
    measurePolicy: MeasurePolicy,
    localsComposer: Composer,
    compositionLocalMap: CompositionLocalMap
): ComposeUiNode.(Int) -> Unit {
    Updater<ComposeUiNode>(measureComposer).set(measurePolicy, companion.SetMeasurePolicy)
    Updater<ComposeUiNode>(localsComposer).set(compositionLocalMap, companion.SetResolvedCompositionLocals)
    // The key-hash setter is returned, not applied, so the caller applies it with its own Int.
    return companion.SetCompositeKeyHash
}

fun joinWithCapacity(capacity: Int, value: Int, text: String): String =
    StringBuilder(capacity).append(text).append(value).toString()

/**
 * Order is first, third, second, fourth: (1, 2, "a", "b") adds "1a2b".
 */
fun appendFour(first: Int, second: Int, third: String, fourth: String, sb: StringBuilder): String {
    sb
        .append(first)
        .append(third)
        .append(second)
        .append(fourth)
    return sb.toString()
}

fun prefixed(value: Any?, str: String): String =
    StringBuilder(str).append(value).toString()

fun appendHex(number: Int, sb: StringBuilder): String {
    // toHexString is unsigned: 255 gives "ff" and -1 gives "ffffffff".
    sb.append(Integer.toHexString(number))
    return sb.toString()
}

fun appendListThen(sb: StringBuilder, elements: List<*>, next: String): String {
    sb.append(elements)
    return sb.append(next).toString()
}

fun relativeTriangleNodes(pb: PathBuilder, x0: Float, y0: Float, x1: Float, y1: Float): List<PathNode> {
    pb.lineToRelative(x0, y0)
    pb.lineToRelative(x1, y1)
    pb.close()
    return pb.getNodes()
}

fun trimEnd(length: Int, sb: StringBuilder) {
    val l = sb.length
    // "hello" with length 2 becomes "hel". A negative result makes setLength throw.
    sb.setLength(l - length)
}

fun failAssert(interfaceId: Long, failedCastMessage: String, ifaceMessage: String) {
    Assert.fail(failedCastMessage + interfaceId + ifaceMessage)
}

fun logWarningInt(code: Int, prefix: String, tag: String) {
    Log.w(tag, prefix + code)
}

/**
 * length goes under key1 and value1 under key2. If the keys are equal, only value1 remains.
 */
fun putTwoWith(length: Int, map: HashMap<String, Any?>, key1: String, value1: Int, key2: String) {
    map.put(key1, length)
    map.put(key2, value1)
}
