/*
 * Probes a download URL with a ranged GET before transfer. It retries on 429/503 and asks the task
 * to refresh its URL on 401/403/410, then turns failure codes and HTML error pages into
 * exceptions. On success it writes back into the task whether ranges work, the ETag, the total
 * size and, unless an output override is set, the output and .meta file paths. The connection from
 * the last attempt is closed in finally.
 */
package unnamed

import java.io.File
import java.net.HttpURLConnection
import java.util.Locale
import java.util.regex.Pattern
import kotlin.random.Random
import kotlinx.coroutines.delay

class RemoteFileProber(private val task: DownloadTask) {
    
    suspend fun probe() {
        var conn: HttpURLConnection? = null
        try {
            var code = 0
            var retry429 = 0
            var contentType: String? = null
            
            while (true) {
                // Asking for bytes=0- lets a range-capable server reply 206 with Content-Range,
                // which is where resumability and total size come from below.
                val extraHeaders = mapOf("Range" to "bytes=0-")
                conn = Coroutines.openConnection(task.fileName, 10000, "GET", task.buildHeaders(extraHeaders))
                code = conn.responseCode
                contentType = conn.contentType
                
                // Back off on rate limiting or unavailability, at most 10 times, with a capped delay
                if (code == HttpURLConnection.HTTP_UNAVAILABLE || code == 429) {
                    // Post-increment checks the old count, so ten waits happen and the eleventh
                    // 429/503 leaves the loop with that code, which is then thrown below.
                    if (retry429++ >= 10) break
                    // The delay grows with the retry count plus 1 to 3 seconds of jitter; the
                    // first retry waits 2000 to 3999 ms and the third waits 4000 to 5999 ms.
                    var delayTime = 1000L * retry429 + Random.nextLong(1000L, 3000L)
                    if (delayTime > 30000L) delayTime = 30000L
                    delay(delayTime)
                    conn.disconnect()
                    continue
                }
                
                if (setOf(HttpURLConnection.HTTP_UNAUTHORIZED, HttpURLConnection.HTTP_FORBIDDEN, 410).contains(code)) {
                    // A successful URL refresh resets the back-off counter and tries again; if the
                    // refresh fails, the loop ends and the code is reported below.
                    if (task.updateFileName()) {
                        retry429 = 0
                        conn.disconnect()
                        continue
                    }
                }
                break
            }
            
            if (code == 404) throw Exception("File not found on server (404)")
            if (code == 403) throw Exception("Access forbidden (403) - refresh URL failed")
            if (code == 401) throw Exception("Unauthorized (401) - refresh URL failed")
            if (code == 410) throw Exception("Gone (410) - refresh URL failed")
            if (code == 429) throw Exception("Too many requests (429)")
            if (code !in 200..299) throw Exception("Server returned HTTP $code")
            
            val finalUrl = conn.url.toString()
            // A text/html reply for a path that doesn't end in .html, .htm or a slash is treated
            // as an error page served with a success code.
            if (contentType != null && contentType.contains("text/html", true)) {
                val pathLower = finalUrl.substringBefore('?').lowercase(Locale.ROOT)
                if (!pathLower.endsWith(".html") && !pathLower.endsWith(".htm") && !pathLower.endsWith("/")) {
                    throw Exception("The server returned an error page (Soft 404).")
                }
            }
            
            val acceptRanges = conn.getHeaderField("Accept-Ranges")
            val contentRange = conn.getHeaderField("Content-Range")
            // The download counts as resumable if the server honoured the range with a 206 or
            // advertises byte ranges.
            task.resumable = (code == 206 || (acceptRanges != null && acceptRanges.contains("bytes", true)))
            task.serverETag = conn.getHeaderField("ETag")
            
            // The total size is read after the slash, so bytes 0-99/1234 gives 1234; a * or
            // unparsable value is ignored, and a non-positive size falls back to Content-Length.
            if (contentRange != null && contentRange.contains("/", false)) {
                val sizeStr = contentRange.substringAfter("/").trim()
                val size = sizeStr.toLongOrNull()
                if (size != null) task.totalSizeBytes = size
            }
            if (task.totalSizeBytes <= 0) task.totalSizeBytes = conn.contentLengthLong
            
            // File name: the requested one, else Content-Disposition, else the last segment of the URL
            val url = task.fileName
            var name = task.request.name
            if (name == null) {
                val disposition = conn.getHeaderField("Content-Disposition")
                val matcher = Pattern.compile("(?i)filename=\"?([^\"]+)\"?").matcher(disposition ?: "")
                // File(...).name keeps only the last path segment of the header value, so ../x.bin
                // becomes x.bin.
                name = if (matcher.find()) File(matcher.group(1)).name else url.substringAfterLast('/').substringBefore('?')
            }
            // An empty name, for example from a URL ending in a slash, gets a timestamped
            // fallback.
            if (name.isEmpty()) name = "download_${System.currentTimeMillis()}"
            
            // With an output override set, outputFile and metaFile are left as they are.
            if (task.request.outputOverride == null) {
                task.outputFile = File(task.request.targetDir, name)
                task.metaFile = File(task.request.targetDir, "$name.meta")
            }
        } finally {
            conn?.disconnect()
        }
    }
}
