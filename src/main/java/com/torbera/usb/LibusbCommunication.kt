package com.torbera.usb

import java.util.concurrent.ExecutorService
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.time.Duration.Companion.milliseconds
import errors.UsbException

internal abstract class LibusbCommunication : UsbDeviceConnection() {
    /**
     * Runs native USB work on the given executor and resumes the calling coroutine with the result.
     * If the connection is closed, or has no native handle while [allowNoHandle] is false, the continuation
     * fails with `UsbException.ErrorCode.NO_DEVICE`.
     *
     * @param executor Executor used to run the worker task.
     * @param skipReadyCheck Skips handle/open checks so callers can force execution.
     * @param allowNoHandle Lets the work run while the native handle is still unset.
     * @param function Worker function executed on the executor.
     * @return Result of [function].
     */
    protected suspend fun <T : Any?> executeNative(
        executor: ExecutorService,
        skipReadyCheck: Boolean = false,
        allowNoHandle: Boolean = false,
        function: () -> T
    ): T {
        return suspendCancellableCoroutine { continuation ->
            executor.execute {
                try {
                    // The task may start after the caller was cancelled, so no native work is done
                    // for a caller that is gone.
                    if (!continuation.isActive) return@execute

                    if (!skipReadyCheck) {
                        // Readiness is checked on the executor thread when the task runs, not when
                        // it is queued.
                        if (isClosed || (nativeHandle == 0L && !allowNoHandle)) {
                            if (continuation.isActive) {
                                continuation.resumeWithException(UsbException("Device not ready", UsbException.ErrorCode.NO_DEVICE))
                            }
                            return@execute
                        }
                    }

                    val result = function()

                    // The result is dropped if the caller was cancelled while the function ran.
                    if (continuation.isActive) {
                        continuation.resume(result)
                    }
                } catch (throwable: Throwable) {
                    if (continuation.isActive) {
                        continuation.resumeWithException(throwable)
                    }
                }
            }
        }
    }

    private suspend fun waitForStorageReady(watchedKeywords: Set<String>) {
        // Polls at most five times, one second apart; returns silently when no public volume is
        // listed, none is busy, the command fails, or all attempts pass.
        repeat(5) {
            try {
                val process = Runtime.getRuntime().exec("sm list-volumes")
                val output = process.inputStream.bufferedReader().use { it.readText() }
                val lines = output.lines().filter { it.isNotBlank() }

                val publicVolumes = lines.mapNotNull { line ->
                    val tokens = line.trim().split(Regex("\\s+"))
                    if (tokens.isEmpty() || !tokens[0].startsWith("public")) {
                        null
                    } else {
                        // Tokens are lowercased, so watchedKeywords must be lowercase to match.
                        tokens[0] to tokens.drop(1).map(String::lowercase)
                    }
                }

                if (publicVolumes.isEmpty()) {
                    return
                }

                val busyVolumes = publicVolumes.filter { (_, tokens) ->
                    tokens.indices.any { index ->
                        if (tokens[index] !in watchedKeywords) {
                            return@any false
                        }

                        val next = tokens.getOrNull(index + 1)
                        // Busy when a watched keyword is last, or followed by anything but "null"
                        // or "false".
                        next == null || (next != "null" && next != "false")
                    }
                }

                if (busyVolumes.isEmpty()) {
                    publicVolumes.joinToString { (id, tokens) -> "$id=[${tokens.joinToString(" ")}]" }
                    return
                }

                busyVolumes.joinToString { (id, tokens) -> "$id=[${tokens.joinToString(" ")}]" }

                delay(1000.milliseconds)
            } catch (e: Exception) {
                e.message
                return
            }
        }
    }
}
