/*
 * Implements a one-argument function whose behaviour is chosen by the variant byte, with the three
 * stored values and the input cast to the types each branch expects, so a value of the wrong type
 * fails with ClassCastException when invoked. Variant 0 turns an opened HttpURLConnection into
 * HttpResponseData by reading the status, choosing a body source, normalizing header names and
 * fixing the protocol at HTTP/1.1. Variant 5 forwards progress to a callback and records the
 * outcome in two shared boolean refs. The other variants pass their values straight to helper
 * calls, and the secondary constructor always builds variant 0.
 */
package unnamed

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.compose.LifecycleEffectKt
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Ka
import com.inmobi.media.Uc
import com.inmobi.media.pe
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

class ConnectionResponseHandler(
    private val first: Any?, private val second: Any?, private val third: Any?, private val variant: Byte
) : (Any?) -> Any? {

    // engineConfig is not used by the handler
    constructor(
        coroutineContext: CoroutineContext,
        requestData: HttpRequestData,
        engineConfig: EngineConfig,
        requestTime: GmtDate
    ) : this(coroutineContext, requestData, requestTime, 0)

    override fun invoke(input: Any?): Any? {
        when (variant) {
            0.toByte() -> {
                // Reading responseCode below sends the request if it has not been sent yet, so the
                // connection must already be configured before this runs.
                val coroutineContext = first as CoroutineContext
                val requestData = second as HttpRequestData
                val requestTime = third as GmtDate
                val connection = input as HttpURLConnection
                val statusCode = connection.responseCode
                val statusMessage = connection.responseMessage
                // A null message falls back to the known-code table, then to a generic text, so a
                // code missing from the table still gets a status.
                val httpStatusCode =
                    if (statusMessage != null) HttpStatusCode(statusCode, statusMessage)
                    else HttpStatusCode.known[statusCode] ?: HttpStatusCode(
                        statusCode, "Unknown Status Code"
                    )

                // No body is read for these status codes
                val source =
                    if (listOf(HttpStatusCode.NotModified.value, HttpStatusCode.NoContent.value).contains(statusCode)) Sentinels.nullInstance
                    else {
                        // HttpURLConnection throws IOException from inputStream for error
                        // statuses, so the body is taken from errorStream instead; that can be
                        // null, which yields the null source.
                        val inp: InputStream? = try {
                            connection.inputStream
                        } catch (e: IOException) {
                            connection.errorStream
                        }
                        // Streams that are already buffered are kept as they are; any other stream
                        // is wrapped with an 8192-byte buffer.
                        val stream = inp?.let { if (it is BufferedInputStream) it else BufferedInputStream(it, 8192) }
                        if (stream != null) StreamReadChannel(StreamSource(stream), coroutineContext)
                        else Sentinels.nullInstance
                    }

                // Names are lowercased with the root locale. The status line's null key becomes
                // "" and is then dropped by the blank filter.
                val responseHeaders = HttpHeaders(
                    connection.headerFields.mapKeys { it.key?.lowercase(Locale.ROOT) ?: "" }
                        .filterKeys { !it.isBlank() }
                )

                // The response is built only when the request has no value under the unsupported
                // key; otherwise EngineErrors.unsupported() runs and null is returned.
                return if (requestData.attributes.getOrNull(AttributeKeys.unsupported) == null) HttpResponseData(
                    httpStatusCode,
                    requestTime,
                    responseHeaders,
                    ProtocolVersion.HTTP_1_1,
                    source,
                    coroutineContext
                ) else {
                    EngineErrors.unsupported()
                    null
                }
            }
            1.toByte() -> return Ka.a(first as Ka, second as String, third as Action, input as Throwable)
            2.toByte() -> return LifecycleEffectKt.c(
                first as LifecycleOwner, second as Lifecycle.Event, third as State<Function0<Unit>>,
                input as DisposableEffectScope
            )
            3.toByte() -> return LifecycleEffectKt.e(
                first as LifecycleOwner,
                second as LifecycleStartStopEffectScope,
                third as Function1<*, *>,
                input as DisposableEffectScope
            )
            4.toByte() -> return LifecycleEffectKt.s(
                first as LifecycleOwner,
                second as LifecycleResumePauseEffectScope,
                third as Function1<*, *>,
                input as DisposableEffectScope
            )
            5.toByte() -> {
                // The callback gets current and total on every event, before the status is
                // checked.
                val onProgress = first as (Any?, Any?) -> Any?
                val deviceFound = second as Ref.BooleanRef
                val found = third as Ref.BooleanRef
                val progressData = input as EventData
                onProgress(progressData.current, progressData.total)
                val status = progressData.status
                // COMPLETED sets both flags, ERROR or CANCELED sets only found, and any other
                // status leaves both untouched, so found means the process ended and deviceFound
                // means it succeeded.
                if (status == EventStatus.COMPLETED) {
                    deviceFound.element = true
                    found.element = true
                } else if (status == EventStatus.ERROR || status == EventStatus.CANCELED) {
                    found.element = true
                }
                return Unit
            }
            6.toByte() -> return Transformations.e(
                first as (Any?) -> Any?, second as Ref.ObjectRef<Any?>, third as MediatorLiveData<Any?>,
                input
            )
            else -> return Uc.a(
                first as Uc, second as pe, third as AdMetaInfo, input as InMobiNative
            )
        }
    }
}
