package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * kotlinx.coroutines' launch and withContext in the form the decompiled callers use: the block is
 * a Function2 (a suspend lambda class), and launch takes the defaults mask of launch$default
 * (bit 0: default context, bit 1: default start).
 */
object Coroutines {
    /**
     * The downloader's HTTP connection (RemoteFileProber, BackgroundTaskCoroutine2) with [headers]
     * and both timeouts [timeoutMs]. The setting (system property) "coverart.server", when set,
     * stands for the scheme and host of every URL, so that a test or the start can point the
     * downloads at a local server.
     */
    @JvmStatic
    fun openConnection(url: String, timeoutMs: Int, method: String, headers: Map<String, String>): java.net.HttpURLConnection {
        val server = System.getProperty("coverart.server")
        val target = if (server.isNullOrEmpty()) java.net.URL(url) else java.net.URL(server.trimEnd('/') + java.net.URL(url).file)
        val connection = target.openConnection() as java.net.HttpURLConnection
        connection.connectTimeout = timeoutMs
        connection.readTimeout = timeoutMs
        connection.requestMethod = method
        connection.instanceFollowRedirects = true
        for ((key, value) in headers) connection.setRequestProperty(key, value)
        return connection
    }

    /**
     * An HTML answer for a path that does not look like a page (".html", ".htm" or a folder) is a
     * server's error page (a "soft 404"), not the file asked for.
     */
    @JvmStatic
    fun isRejectedContentType(url: String, contentType: String?): Boolean {
        if (contentType == null || !contentType.contains("text/html", true)) return false
        val path = url.substringBefore('?').lowercase(java.util.Locale.ROOT)
        return !path.endsWith(".html") && !path.endsWith(".htm") && !path.endsWith("/")
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun launch(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: Function2<*, *, *>, defaults: Int): Job =
        scope.launch(
            if (defaults and 1 != 0) EmptyCoroutineContext else context!!,
            if (defaults and 2 != 0) CoroutineStart.DEFAULT else start!!,
            block as suspend CoroutineScope.() -> Unit,
        )

    /** launch(scope) { ... } from Kotlin callers. */
    @JvmName("launchBlock")
    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    /** withContext(context) { ... } from Kotlin callers. */
    @JvmName("withContextBlock")
    suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    suspend fun withContext(context: CoroutineContext, block: Function2<*, *, *>): Any? =
        kotlinx.coroutines.withContext(context, block as suspend CoroutineScope.() -> Any?)

    /** withContext called by a Kotlin state machine with its own continuation; returns COROUTINE_SUSPENDED or the result. */
    @JvmName("withContextFrom")
    @Suppress("UNCHECKED_CAST")
    fun withContext(context: CoroutineContext, block: Function2<*, *, *>, completion: Continuation<*>): Any? =
        suspend { withContext(context, block) }.startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)
}

/**
 * The raw value that a Kotlin invokeSuspend override receives as Result<Any?>: the value, or the
 * failure object that ResultKt.throwOnFailure recognises.
 */
fun Result<Any?>.raw(): Any? = exceptionOrNull()?.let { Continuation2.failure(it) } ?: getOrNull()
