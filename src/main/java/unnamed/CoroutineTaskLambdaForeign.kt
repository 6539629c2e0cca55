package unnamed

import android.util.Log
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import com.torbera.filesystems.fs.ext.Ext
import com.torbera.filesystems.fs.fat.Fat
import com.torbera.filesystems.fs.ntfs.Ntfs
import com.torbera.filesystems.windows.WimLibIO
import com.torbera.usbtools.R.color
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Foreign cases of CoroutineTaskLambda, moved out verbatim: kotlinx.coroutines flow/channel internals,
// Ktor (request timeout, byte channels) and okio cases. Stays out of the build.
private class CoroutineTaskLambdaForeign(private val kind: Byte, private var primary: Any?, private var secondary: Any?, private var tertiary: Any?) {
    // arms of CoroutineTaskLambda's when, moved out verbatim
    fun foreignArms() {
        when (kind) {
            0.toByte() -> {
                val flowCollector = secondary as FlowCollector<Any?>
                val producer = tertiary as om; val channel = producer.j(scope as CoroutineScope); return ql0.k(flowCollector, channel, true).run {Unit}
            }
            1.toByte() -> {
                val channel = secondary as y82
                // Any failure from q is returned wrapped in the result instead of thrown, so the
                // caller has to inspect the value.
                try { channel.q(tertiary) } catch (throwable: Throwable) { return ym(wm(throwable)) }; return ym(Unit)
            }
            2.toByte() -> {
                val job = tertiary as xv0
                val writerScope = scope as mv2
                // Long.MAX_VALUE puts no limit on the transfer length. Cancellation is passed to
                // the job unchanged, while other failures are wrapped as "Receive failed". Both
                // are still rethrown.
                try { yg.h(secondary as ij, writerScope.b, 9223372036854775807L) } catch (e: CancellationException) { hw2.q(job, e); throw e } catch (e: Throwable) { hw2.q(job, pi2.a("Receive failed", e)); throw e }
                return Unit
            }
            7.toByte() -> {
                // Copies the channel into the file, then trims the file to the copied length
                val file = tertiary as File
                val readerScope = scope as kx1
                // Opening in "rw" mode keeps any existing content. Without setLength, copying 10
                // bytes over a 100-byte file would leave 90 stale bytes at the end.
                RandomAccessFile(file, "rw").use { randomAccessFile ->
                    val fileChannel = randomAccessFile.channel
                    val copied = uy.i(readerScope.b, fileChannel, Long.MAX_VALUE)
                    randomAccessFile.setLength(copied)
                }
                return Unit
            }
            8.toByte() -> {
                val f = km0(tertiary as Function3<Any?, Any?, Any?, Any?>, scope as FlowCollector<Any?>)
                // Only the exception carrying this collector (e.b == f) is treated as this
                // collector's own stop and swallowed. An exception from any other collector is
                // rethrown.
                try {
                    val flow = secondary as Flow<Any?>; flow.collect(f)
                } catch (e: n) {
                    if (e.b != f) throw e
                    zb1.r(coroutineContext)
                }
                return Unit
            }
            10.toByte() -> {
                val requestBuilder = secondary as jv0
                val longValue = primary as Long; r21.q(longValue); val url = requestBuilder.a
                url.a(); val sb = StringBuilder(256); r21.c(url, sb); val string = sb.toString()
                val timeoutConfig = (requestBuilder.f.d(fu0.a) as Map<*, *>?)?.get(ow0.a) as pw0?
                val exception = wv0(string, timeoutConfig?.a, null)
                val logger = sw0.a
                // Checking l() first skips building the message when that logging level is off.
                if (logger.l()) logger.h("Request timeout: " + url)
                zb1.g(tertiary as sf2, exception.message!!, exception); return Unit
            }
            16.toByte() -> {
                val request = secondary as nz0
                return pi2.j(scope as CoroutineScope, fa1.a.f, null, px1(tertiary as sx1, request, null, 0), 2).t()
            }
        }
    }
}
