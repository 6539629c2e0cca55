/*
 * Downloads a task's bytes over HTTP into either the task's output stream or a random-access
 * destination file, resuming with a Range header where the task allows it. run loops over
 * connection attempts: each attempt opens a connection, handles throttling and auth status codes,
 * stages the body in a buffer and flushes it to the sink while advancing task.downloadedBytes. A
 * watchdog coroutine disconnects on cancellation so a blocking read returns. Failures are retried
 * with growing delays while retryCount stays under ten, and resumable tasks also reconnect after
 * each 15 MiB chunk.
 */
package unnamed

import java.io.BufferedInputStream
import java.io.EOFException
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.util.concurrent.CancellationException
import kotlin.random.Random
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class ResumableDownloadJob(
    private val task: DownloadTask,
) {
    suspend fun run(scope: CoroutineScope) {
        // Non-resumable downloads restart at byte zero; resumable ones continue from the shared
        // counter.
        var downloaded = if (task.resumable) task.downloadedBytes.get() else 0L
        val total = task.totalSizeBytes

        // A total of zero or less counts as unknown, so the loop still runs.
        if (total > 0 && downloaded >= total) return

        // Bytes fetched per request before reconnecting with a new Range header.
        val maxBytesPerRequest = 15L * 1024 * 1024
        var retryCount = 0

        while (retryCount < 10) {
            val extraHeaders: Map<String, String> =
                if (task.resumable && downloaded > 0L) mapOf("Range" to "bytes=$downloaded-") else emptyMap()
            val headers = task.buildHeaders(extraHeaders)

            val conn: HttpURLConnection = openConnection(task.fileName, 20_000, "GET", headers)

            // received grows by this attempt's reads; the catch compares it with downloaded to
            // detect progress.
            var received = downloaded
            var receivedThisRequest = 0L
            // buffer takes each socket read; readBuffer stages several reads so the sink gets
            // fewer, larger writes.
            val buffer = ByteArray(131072)
            val readBuffer = ByteArray(524288)
            var pending = 0
            // Next file offset to write; on a non-resumable failure it also gives the bytes this
            // attempt added to the counter.
            var writePosition = downloaded
            val file: RandomAccessFile? = if (task.output == null) {
                val destination = task.destinationFile ?: error("No destination file set")
                RandomAccessFile(destination, "rw")
            } else {
                null
            }

            // Writes the buffered bytes to the output and records the progress.
            val flush: suspend () -> Unit = {
                if (pending > 0) {
                    val output = task.output
                    if (output != null) {
                        output.write(readBuffer, 0, pending)
                    } else if (file != null) {
                        // The file is reopened each attempt, so seeking keeps resumed bytes at
                        // their true offset.
                        file.seek(writePosition)
                        file.write(readBuffer, 0, pending)
                    }
                    writePosition += pending
                    // The counter advances only on flush, so staged bytes are not yet counted.
                    task.downloadedBytes.addAndGet(pending.toLong())
                    pending = 0
                }
            }

            // Drops the connection once cancelled, so a blocked read returns.
            val watchdog: Job = scope.launch {
                try {
                    awaitCancellation()
                } finally {
                    conn.disconnect()
                }
            }

            try {
                try {
                    val responseCode = conn.responseCode

                    if (responseCode == 429 || responseCode == 503) {
                        retryCount++
                        val waitMs = minOf(retryCount * 1000L + Random.nextLong(1000L, 3000L), 30_000L)
                        delay(waitMs.toDuration(DurationUnit.MILLISECONDS))
                        continue
                    }

                    if (responseCode in setOf(401, 403, 410)) {
                        // If refresh fails, the response falls through to the checks and reading
                        // below.
                        if (task.refreshAccess()) {
                            retryCount++
                            delay(1000.toDuration(DurationUnit.MILLISECONDS))
                            continue
                        }
                    }

                    // A resumed request needs 206 Partial Content; this exception is caught below
                    // and retried like other failures.
                    if (downloaded > 0L && responseCode != 206) {
                        throw Exception("Server did not support resuming (HTTP $responseCode).")
                    }

                    val output = task.output
                    if (output != null && !output.isOpened()) {
                        task.output!!.open()
                    }

                    try {
                        val stream: BufferedInputStream = conn.inputStream.let { raw ->
                            if (raw is BufferedInputStream) raw else BufferedInputStream(raw, 131072)
                        }
                        stream.use {
                            var bytesRead = 0
                            while (stream.read(buffer).also { bytesRead = it } != -1) {
                                scope.ensureActive()

                                while (DownloadPauseState.getInstance().paused) {
                                    delay(100.toDuration(DurationUnit.MILLISECONDS))
                                }

                                // Flushing first makes room, since one read of at most 131072
                                // bytes always fits in the empty 524288-byte readBuffer.
                                if (pending + bytesRead > readBuffer.size) flush()

                                System.arraycopy(buffer, 0, readBuffer, pending, bytesRead)
                                pending += bytesRead
                                received += bytesRead
                                receivedThisRequest += bytesRead

                                if (pending >= readBuffer.size) flush()

                                // Stops after the read that crosses 15728640 bytes in this
                                // request.
                                if (task.resumable && receivedThisRequest >= maxBytesPerRequest) break
                            }
                        }
                    } finally {
                        // Bytes read before an exception are still written and counted, so the
                        // next Range starts after them.
                        flush()
                    }

                    if (task.totalSizeBytes > 0L && task.downloadedBytes.get() >= task.totalSizeBytes) return

                    // A finished chunk reconnects with a fresh Range and a reset retry budget.
                    if (task.resumable && receivedThisRequest >= maxBytesPerRequest) {
                        retryCount = 0
                        delay(200.toDuration(DurationUnit.MILLISECONDS))
                        continue
                    }

                    // With a known total, a clean end of stream short of it is treated as a
                    // failure and retried.
                    if (task.totalSizeBytes > 0L && task.downloadedBytes.get() < task.totalSizeBytes) {
                        throw EOFException("Premature EOF in sequential download.")
                    }
                    return
                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    if (e is NonRetryableDownloadException) throw e

                    val rateLimited = e.message?.contains("HTTP_RATE_LIMIT") == true ||
                        e.message?.contains("429") == true

                    // Progress in this attempt resets the retry budget.
                    if (received > downloaded && !rateLimited) retryCount = 0 else retryCount++
                    if (retryCount >= 10) throw e

                    // Example: retryCount 2 waits 6000 ms when rate limited, otherwise 2500 ms;
                    // after a reset it waits 500 ms.
                    val waitMs = if (rateLimited) retryCount * 3000L else retryCount * 1000L + 500L
                    delay(waitMs.toDuration(DurationUnit.MILLISECONDS))

                    // A non-resumable retry restarts from byte zero, so this attempt's bytes leave the counter.
                    if (!task.resumable) task.downloadedBytes.addAndGet(downloaded - writePosition)
                    downloaded = if (task.resumable) task.downloadedBytes.get() else 0L
                }
            } finally {
                // Runs on continue and return too; cancelling the watchdog runs its finally, which
                // disconnects as well.
                watchdog.cancel()
                conn.disconnect()
                file?.close()
            }
        }
        // Reached when retries counted on 429, 503 or auth-refresh responses bring retryCount to
        // ten.
        throw Exception("Download did not complete after repeated retries.")
    }
}
