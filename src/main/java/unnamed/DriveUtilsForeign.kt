package unnamed

// Foreign members of DriveUtils, moved out verbatim: Volley's HurlStack request code, a Ktor
// client plugin's install and kotlin.time's monotonic mark source. Nothing in the app calls them;
// this file stays out of the build.
class DriveUtilsForeign(@JvmField val kind: Byte) :
    ClientPlugin, MarkSource, BannerCallbacks, RewardedVideoCallbacks, ClientHook, ClientFeature {

    companion object {

        @JvmField
        var cachedValue: CachedValue? = null

        @JvmStatic
        @Throws(IOException::class, RequestAuthException::class)
        fun setConnectionParameters(connection: HttpURLConnection, request: HttpRequest<*>) {
            when (request.method) {
                -1 -> {
                    // Method -1 becomes POST only when there is a post body; otherwise the
                    // connection keeps its default method.
                    val postBody = request.postBody
                    if (postBody != null) {
                        connection.requestMethod = "POST"
                        addBody(connection, request, postBody)
                    }
                }
                0 -> connection.requestMethod = "GET"
                1 -> {
                    connection.requestMethod = "POST"
                    val body = request.body
                    if (body != null) {
                        addBody(connection, request, body)
                    }
                }
                2 -> {
                    connection.requestMethod = "PUT"
                    val body = request.body
                    if (body != null) {
                        addBody(connection, request, body)
                    }
                }
                3 -> connection.requestMethod = "DELETE"
                4 -> connection.requestMethod = "HEAD"
                5 -> connection.requestMethod = "OPTIONS"
                6 -> connection.requestMethod = "TRACE"
                7 -> {
                    connection.requestMethod = "PATCH"
                    val body = request.body
                    if (body != null) {
                        addBody(connection, request, body)
                    }
                }
                else -> throw IllegalStateException("Unknown method type.")
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun addBody(connection: HttpURLConnection, request: HttpRequest<*>, body: ByteArray) {
            connection.doOutput = true
            // A Content-Type set by the caller is kept; the request's body type is only a default.
            if (!connection.requestProperties.containsKey("Content-Type")) {
                connection.setRequestProperty("Content-Type", request.bodyContentType)
            }
            val stream: OutputStream = DataOutputStream(connection.outputStream)
            stream.write(body)
            stream.close()
        }

        @JvmStatic
        fun convertHeaders(headers: Map<String?, List<String>>): ArrayList<HttpHeader> {
            val list = ArrayList<HttpHeader>(headers.size)
            for (entry in headers.entries) {
                val name = entry.key
                // HttpURLConnection reports the status line under a null key, which is skipped.
                if (name != null) {
                    for (value in entry.value) {
                        list.add(HttpHeader(name, value))
                    }
                }
            }
            return list
        }

        @JvmStatic
        @Throws(IOException::class, RequestAuthException::class)
        fun executeRequest(request: HttpRequest<*>, additionalHeaders: Map<String, String>): HttpResponse {
            val url = request.url
            val headers = HashMap<String, String>()
            headers.putAll(additionalHeaders)
            // Request headers are put last, so they override [additionalHeaders] with the same
            // name.
            headers.putAll(request.headers)
            val parsedUrl = URL(url)
            val connection = parsedUrl.openConnection() as HttpURLConnection
            connection.instanceFollowRedirects = HttpURLConnection.getFollowRedirects()
            val timeoutMs = request.timeoutMs
            connection.connectTimeout = timeoutMs
            connection.readTimeout = timeoutMs
            var keepConnectionOpen = false
            connection.useCaches = false
            connection.doInput = true
            "https" == parsedUrl.protocol
            val response: HttpResponse
            try {
                for (name in headers.keys) {
                    connection.setRequestProperty(name, headers[name])
                }
                setConnectionParameters(connection, request)
                val responseCode = connection.responseCode
                if (responseCode == -1) {
                    throw IOException("Could not retrieve response code from HttpUrlConnection.")
                }
                // A body stream is returned only for non-HEAD requests whose status is not 1xx,
                // 204 or 304. The other responses are read fully here and the connection is
                // closed.
                if (request.method != 4 && (100 > responseCode || responseCode >= 200) &&
                    responseCode != 204 && responseCode != 304
                ) {
                    // The body stream keeps the connection open; it disconnects when closed.
                    keepConnectionOpen = true
                    return HttpResponse(
                        responseCode,
                        convertHeaders(connection.headerFields),
                        connection.contentLength,
                        ConnectionInputStream(connection),
                    )
                }
                response = HttpResponse(responseCode, convertHeaders(connection.headerFields), -1, null)
            } catch (e: Throwable) {
                if (!keepConnectionOpen) {
                    connection.disconnect()
                }
                throw e
            }
            connection.disconnect()
            return response
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun install(host: PluginHost, plugin: PluginConfig) {
        // Kind 1 intercepts outgoing data, kind 8 passes the pipeline context as well, and every
        // other kind intercepts incoming data.
        when (kind.toInt()) {
            1 -> {
                val handler = plugin as suspend (Any?) -> Unit
                host.outgoingPipeline.intercept(PipelinePhases.outgoing) { handler(it) }
            }
            8 -> {
                val handler = plugin as suspend (Any?, Any?) -> Unit
                host.incomingPipeline.intercept(PipelinePhases.incoming) { handler(this, it) }
            }
            else -> {
                val handler = plugin as suspend (Any?) -> Unit
                host.incomingPipeline.intercept(PipelinePhases.incoming) { handler(it) }
            }
        }
    }

    override fun markNow(): MonotonicMark {
        val reading = MonotonicClock.read()
        return MonotonicMark(reading)
    }
}
