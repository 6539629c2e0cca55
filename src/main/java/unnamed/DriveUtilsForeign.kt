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
    // lost first-commit lines of DriveUtils, recovered (foreign blocks)
    // DriveUtils, first commit lines 50-50
class DriveUtils(@JvmField val kind: Byte) :
    // DriveUtils, first commit lines 162-162
                2 -> {
    // DriveUtils, first commit lines 225-225
                ErrorReporter.report(e)
    // DriveUtils, first commit lines 235-235
                showToast(AppAccess.application(), message, null, 0, R.color.colorPrimaryDark, R.color.miniTitle)
    // DriveUtils, first commit lines 238-238
            AppAccess.mainScope().launch { showMessage(message) }
    // DriveUtils, first commit lines 278-279
                        null,
                    )
    // DriveUtils, first commit lines 299-300
        fun bcdToInt(value: Byte): Int {
            return ((value.toInt() and 0xff) shr 4) * 10 + (value.toInt() and 0xf)
    // DriveUtils, first commit lines 341-341
            mode: PassMode,
    // DriveUtils, first commit lines 349-351
                PassMode.READ -> report.readErrors++
                PassMode.WRITE -> report.writeErrors++
                PassMode.CORRUPTION -> report.corruptionErrors++
    // DriveUtils, first commit lines 378-378
            Failures.fail("Failed to create a staging directory")
    // DriveUtils, first commit lines 424-424
                    )
    // DriveUtils, first commit lines 494-494
                    ChdHeaderParser.parse(buffer)
    // DriveUtils, first commit lines 518-518
                    return ChdTrackParser.parseTracks(size, source::read)
    // DriveUtils, first commit lines 556-556
            Failures.fail("Expected exactly one FILE entry in the extracted CUE sheet but found $count")
    // DriveUtils, first commit lines 568-569
        return try {
            device.writeBytes(offset, buffer, bufferOffset, length) == length
    // DriveUtils, first commit lines 592-594
            val entries = FileHelpers.readCueSheet(application, cueFile).files
            if (entries.isEmpty()) {
                Failures.fail("The CUE sheet names no BIN files")
    // DriveUtils, first commit lines 599-599
                val binDocument = FileHelpers.findFile(folder, entry.fileName)
    // DriveUtils, first commit lines 608-611
                val fileName = entry.fileName
                val binDocument = FileHelpers.findFile(folder, fileName)
                if (binDocument == null) {
                    Failures.fail("Failed to locate BIN file: $fileName")
    // DriveUtils, first commit lines 617-617
                    Failures.fail("The CUE sheet references '$fileName' by path; only plain filenames next to the sheet are supported")
    // DriveUtils, first commit lines 629-629
                THREE.stageDocument(application, binDocument.uri, target, length, isCancelled, fileProgress)
    // DriveUtils, first commit lines 634-634
                Failures.fail("Cannot open the CUE sheet for reading")
    // DriveUtils, first commit lines 654-654
                Failures.fail("No .cue or .bin file found")
    // DriveUtils, first commit lines 678-680
            AppAccess.detectTrackMode(header)
        } else {
            TrackMode.MODE2_2352
    // DriveUtils, first commit lines 718-720
        pattern: TestPattern,
        detectFakes: Boolean,
        onProgress: suspend (ScanProgress) -> Unit,
    // DriveUtils, first commit lines 759-759
                )
    // DriveUtils, first commit lines 779-779
            -1
    // DriveUtils, first commit lines 784-784
        )
    // DriveUtils, first commit lines 832-832
                OperationGate.awaitWhilePaused { isCancelled() }
    // DriveUtils, first commit lines 863-863
                            recordBlockResult(badBlocks, report, index, PassMode.WRITE)
    // DriveUtils, first commit lines 880-881
                    ScanProgress(
                        ScanPhase.WRITE, pass, passes, value, (percent / 2.0f + pass * 100.0f) / passes,
    // DriveUtils, first commit lines 884-885
                    ),
                )
    // DriveUtils, first commit lines 903-903
                OperationGate.awaitWhilePaused { isCancelled() }
    // DriveUtils, first commit lines 917-917
                            recordBlockResult(badBlocks, report, index, PassMode.CORRUPTION)
    // DriveUtils, first commit lines 933-935
                            recordBlockResult(badBlocks, report, index, PassMode.READ)
                        } else if (!blockMatches(readBuffer, at, writeBuffer, at, stampAt, index)) {
                            recordBlockResult(badBlocks, report, index, PassMode.CORRUPTION)
    // DriveUtils, first commit lines 952-953
                    ScanProgress(
                        ScanPhase.READ, pass, passes, value, (percent / 2.0f + (pass * 100.0f + 50.0f)) / passes,
    // DriveUtils, first commit lines 956-957
                    ),
                )
    // DriveUtils, first commit lines 966-966
        )
    // DriveUtils, first commit lines 982-983
            Failures.fail("Cannot open destination stream")
            return null
    // DriveUtils, first commit lines 991-993
                        throw CopyCancelledException()
                    }
                    OperationGate.awaitReady({ }, { isCancelled() })
    // DriveUtils, first commit lines 1001-1001
                    if (total > 0L) {
    // DriveUtils, first commit lines 1023-1024
            Failures.fail("Cannot open source stream for staging")
            return null
    // DriveUtils, first commit lines 1032-1034
                        throw CopyCancelledException()
                    }
                    OperationGate.awaitReady({ }, { isCancelled() })
    // DriveUtils, first commit lines 1054-1054
    @Throws(IOException::class, ConversionCancelledException::class)
    // DriveUtils, first commit lines 1060-1060
        progress: ProgressReporter?,
    // DriveUtils, first commit lines 1108-1108
                val detected = AppAccess.detectTrackMode(raw)
    // DriveUtils, first commit lines 1112-1113
                val dataOffset = (if (detected.sectorSize.toInt() != 2352) TrackMode.MODE2_2352 else detected)
                    .dataOffset.toInt()
    // DriveUtils, first commit lines 1125-1127
                            throw ConversionCancelledException()
                        }
                        OperationGate.awaitReady({ }, { isCancelled() })
    // DriveUtils, first commit lines 1154-1154
                            updateProgress(progress, done, total)
    // DriveUtils, first commit lines 1160-1160
                    updateProgress(progress, done, total)
    // DriveUtils, first commit lines 1193-1193
            return null
    // DriveUtils, first commit lines 1202-1202
                return null
    // DriveUtils, first commit lines 1231-1231
            return null
    // DriveUtils, first commit lines 1258-1258
            return null
    // DriveUtils, first commit lines 1272-1272
            return null
    // DriveUtils, first commit lines 1285-1285
            return null
    // DriveUtils, first commit lines 1292-1292
            return null
    // DriveUtils, first commit lines 1379-1379
            return null
    // DriveUtils, first commit lines 1482-1482
        )
    // DriveUtils, first commit lines 1593-1593
            return null
    // DriveUtils, first commit lines 1608-1608
            return null
    // DriveUtils, first commit lines 1630-1630
            device.readBytes(offset, original, 0, probeSize)
    // DriveUtils, first commit lines 1638-1639
            if (device.writeBytes(offset, pattern, 0, probeSize) != probeSize) return false
            if (device.readBytes(offset, readBack, 0, probeSize) != probeSize) return false
    // DriveUtils, first commit lines 1648-1648
                device.writeBytes(offset, original, 0, probeSize)
    // DriveUtils, first commit lines 1667-1668
        return try {
            device.readBytes(offset, buffer, bufferOffset, length) == length
}
