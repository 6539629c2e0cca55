/*
 * Reads streams into memory under a byte limit, allocates byte arrays only after comparing their
 * size with half of the heap still free, copies streams, closes resources, and adds small
 * comparison and parsing helpers. readBounded and allocateBytes use the same free-heap estimate.
 * They report bad sizes through SizeErrors, AdapterDispatcher and AllocationErrors, and return
 * null only if those calls return. readAllBytes builds on copyStream. When an earlier error is
 * pending, closeFinally attaches a close failure to it rather than letting it replace that error.
 */
@file:JvmName("ImageFileUtils")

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


/** Reads all of [this], failing once more than [limitBytes] bytes have been read. */
@Throws(IOException::class)
fun InputStream.readBounded(limitBytes: Long, label: String): ByteArray? {
    // A zero or negative limit could never admit any data, so it is rejected before the stream is
    // read.
    if (limitBytes <= 0L) {
        SizeErrors.fail(": a read limit of ", label, limitBytes, " bytes is not usable")
        return null
    }

    val runtime = Runtime.getRuntime()
    // Free heap is the VM ceiling minus the memory in use now, clamped at zero. With a 256 MB
    // ceiling and 56 MB in use it is 200 MB, so limits up to 100 MB pass the check below.
    val heapFree = (runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory())).coerceAtLeast(0)
    if (limitBytes > (heapFree * 0.5).toLong()) {
        AdapterDispatcher.throwIo(
            "$label needs up to ${limitBytes / (1024 * 1024)} MB but only " +
                "${heapFree / (1024 * 1024)} MB of heap remains",
        )
        return null
    }

    val sink = ByteArrayOutputStream()
    val buffer = ByteArray(64 * 1024)
    var total = 0L
    try {
        while (true) {
            val read = this.read(buffer)
            if (read < 0) {
                break
            }
            // The limit is checked after each chunk is counted and before that chunk is written. A
            // stream of exactly limitBytes bytes is accepted, and one byte more fails.
            total += read
            if (total > limitBytes) {
                throw IOException("$label is larger than the $limitBytes bytes this format allows")
            }
            sink.write(buffer, 0, read)
        }
        return sink.toByteArray()
    } catch (oom: OutOfMemoryError) {
        // Running out of memory becomes an IOException that carries the bytes read so far, so
        // callers handle only one failure type.
        throw IOException("$label exhausted memory after $total bytes", oom)
    }
}


/** Allocates a buffer of [size] bytes after checking that it fits in the remaining heap. */
@Throws(IOException::class)
fun allocateBytes(size: Long, label: String): ByteArray? {
    if (size < 0L) {
        SizeErrors.fail(" reports a negative size (", label, size, " bytes), so the image is malformed")
        return null
    }
    // ByteArray sizes are Int, so a size above Int.MAX_VALUE cannot fit in one array.
    if (size > Int.MAX_VALUE.toLong()) {
        SizeErrors.fail(" is ", label, size, " bytes, which is too large to read into memory in one piece")
        return null
    }
    val runtime = Runtime.getRuntime()
    val heapFree = (runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory())).coerceAtLeast(0)
    // This is the same half-of-free-heap rule as readBounded, which leaves room for other
    // allocations.
    if (size > (heapFree * 0.5).toLong()) {
        AdapterDispatcher.throwIo(
            "$label needs ${size / (1024 * 1024)} MB but only " +
                "${heapFree / (1024 * 1024)} MB of heap remains -- reading it would exhaust memory",
        )
        return null
    }
    return try {
        ByteArray(size.toInt())
    } catch (oom: OutOfMemoryError) {
        // The estimate can be stale, so the allocation itself may still fail. This failure is
        // reported together with the free heap that seemed sufficient.
        AllocationErrors.fail("$label needs ${size / (1024 * 1024)} MB and the allocation failed even though " +
            "${heapFree / (1024 * 1024)} MB appeared to remain", oom)
        null
    }
}

/** Returns how many bytes were copied. */
fun InputStream.copyStream(out: OutputStream, bufferSize: Int): Long {
    val buf = ByteArray(bufferSize)
    var total = 0L
    var n = read(buf)
    // read returns -1 only at end of stream, and a zero-byte read keeps the loop going. The Long
    // total can count past 2 GB.
    while (n >= 0) {
        out.write(buf, 0, n)
        total += n
        n = read(buf)
    }
    return total
}

fun InputStream.readAllBytes(): ByteArray {
    // available() is only an estimate, used here to presize the buffer. The copy still reads to
    // end of stream whatever it returned.
    val out = ByteArrayOutputStream(maxOf(DEFAULT_BUFFER_SIZE, available()))
    copyStream(out, DEFAULT_BUFFER_SIZE)
    return out.toByteArray()
}

/** Closes [closeable]; an error while closing after [cause] is added to [cause] as suppressed. */
fun closeFinally(closeable: AutoCloseable?, cause: Throwable?) {
    if (closeable != null) {
        // When an error is already in flight, a failure while closing is attached to it instead of
        // being thrown, so the first error reaches the caller.
        if (cause != null) {
            try {
                Closer.close(closeable)
            } catch (closeError: Throwable) {
                cause.addSuppressed(closeError)
            }
            return
        }
        // With no pending cause, any failure while closing propagates directly to the caller.
        when (closeable) {
            is AutoCloseable -> closeable.close()
            is ExecutorService -> {
                val service = closeable
                if (service !== ForkJoinPool.commonPool()) {
                    var terminated = service.isTerminated
                    if (!terminated) {
                        service.shutdown()
                        var interrupted = false
                        while (!terminated) {
                            try {
                                terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                            } catch (e: InterruptedException) {
                                if (!interrupted) {
                                    service.shutdownNow()
                                    interrupted = true
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt()
                        }
                    }
                }
            }
            is TypedArray -> closeable.recycle()
            is MediaMetadataRetriever -> closeable.release()
            is MediaDrm -> closeable.release()
            else -> CloseErrors.fail()
        }
    }
}


/**
 * Example: 3 compareLongs 5 gives -1, 5 compareLongs 5 gives 0, and 7 compareLongs 5 gives 1.
 */
infix fun Long.compareLongs(other: Long): Int = if (this < other) -1 else if (this == other) 0 else 1


/**
 * Two nulls are equal, a null and a non-null value are not, and otherwise the equals method of a
 * decides.
 */
fun objectsEqual(a: Any?, b: Any?): Boolean = if (a == null) b == null else a == b

/**
 * Returns the number that follows "[extension]." at the start of [this], or null when it is missing,
 * not made of digits only, or has a leading zero.
 */
fun String.parseSuffixNumber(extension: String): Int? {
    // Only the receiver is lowercased, so "PNG.12" matches the extension "png" and yields 12.
    val lower = this.lowercase()
    val prefix = "$extension."
    if (!lower.startsWith(prefix)) {
        return null
    } else {
        val part = lower.substring(prefix.length)
        if (part.isEmpty()) return null
        // Every character after the prefix must be a digit, so "png.1a" and "png.-1" give null.
        part.forEach { c -> if (c !in '0'..'9') return null }
        // This rejects leading zeros: "png.0" gives 0, but "png.012" gives null.
        if (part != "0" && part.startsWith('0')) return null
        // Digits that overflow Int, such as "png.99999999999", make toIntOrNull return null.
        return part.toIntOrNull()
    }
}

/** kotlinx.coroutines' delay, under the name the callers use. */
suspend fun delayFor(timeMillis: Long) = kotlinx.coroutines.delay(timeMillis)
