/*
 * Runs one shell command through a ShellSession and retries it up to three times. Each attempt
 * holds the session's mutex, drains stale output and writes the command. When appendStatus is set,
 * the command gets a status suffix, and CommandWaiter reads lines under a timeout until the end
 * marker. An exception in an attempt becomes a failed CommandResult with exit code -1. The first
 * successful result is returned at once.
 */
package unnamed

import android.util.Log
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The shell suffix prints this only when the command's status is 0, between the end marker and the
 * status number.
 */
private const val SUCCESS_MARKER = "COMMAND_SUCCESS"
private const val END_MARKER = "END_OF_COMMAND"
class CommandRetryRunner(
    private val device: ShellSession,
    private val appendStatus: Boolean,
    private val timeoutMs: Long,
    private val command: String
) : suspend (CoroutineScope) -> CommandResult {

    private val MAX_RETRIES = 3

    override suspend fun invoke(scope: CoroutineScope): CommandResult {
        var attempt = 0
        var lastError: CommandResult? = null

        while (attempt < MAX_RETRIES) {
            attempt++
            lastError = device.mutex.withLock {
                // The mutex covers only the attempt, so the session is free during the backoff
                // delay below.
                runCatching {
                    executeCommand(command)
                }.getOrElse { error ->
                    Log.e("SDCardBlockDevice", "Command failed (attempt $attempt): $command", error)
                    // Both timeout types and cancellation get fixed messages; other failures keep
                    // their own message.
                    CommandResult(false, "", when (error) {
                        is CommandTimeoutException, is TimeoutException -> "Command timed out"
                        is CancellationException -> "Command cancelled"
                        else -> error.message ?: "Unknown error"
                    }, -1)
                }
            }

            if (lastError.success) {
                return lastError
            }

            // Backoff grows per attempt: 500 ms after the first failure, 1000 ms after the second,
            // and none after the third.
            if (attempt < MAX_RETRIES) {
                delay((500L * attempt).milliseconds)
            }
        }

        return lastError ?: CommandResult(false, "", "All retry attempts failed", -1)
    }

    private suspend fun executeCommand(command: String): CommandResult {
        // A missing session raises IOException, which invoke turns into a failed, retried attempt.
        val shell = device.session ?: throw IOException("Device not initialized")
        // Drop any output left over from earlier commands
        while (shell.reader.ready()) {
            shell.reader.read()
        }
        // For "ls" with appendStatus the line sent is ls 2>&1; ret=$?; echo "END_OF_COMMAND"; if [
        // $ret -eq 0 ]; then echo "COMMAND_SUCCESS"; fi; echo $ret, so stderr text reaches
        // CommandWaiter in the same stream.
        val fullCmd = buildString {
            append(command.trim())
            append(" 2>&1")
            if (appendStatus) {
                append("; ret=$?; ")
                append("echo \"$END_MARKER\"; ")
                append("if [ \$ret -eq 0 ]; then echo \"$SUCCESS_MARKER\"; fi; ")
                append("echo \$ret")
            }
            append("\n")
        }

        shell.output.writeBytes(fullCmd)
        shell.output.flush()

        // Without the suffix nothing marks the end of output, so a default CommandResult comes
        // back without reading any output.
        return if (appendStatus) {
            withTimeoutOrNull(timeoutMs.milliseconds, CommandWaiter(shell, END_MARKER))
                ?: CommandResult(false, "", "Command timed out: $command", -1)
        } else {
            CommandResult()
        }
    }

    /**
     * Sorts lines into output and error text, stripping the six-character "ERROR:" prefix, until a
     * marker line or end of stream.
     */
    private class CommandWaiter(
        private val shell: NativeSession,
        private val endMarker: String
    ) : suspend (CoroutineScope) -> CommandResult? {

        override suspend fun invoke(scope: CoroutineScope): CommandResult? {
            val outputBuilder = StringBuilder()
            val errorBuilder = StringBuilder()
            var exitCode = -1
            var completed = false

            while (!completed) {
                // readLine runs only after ready() reports data; between polls, ensureActive and
                // the 50 ms delay let the timeout cancel the wait.
                if (!shell.reader.ready()) {
                    scope.ensureActive()
                    delay(50.milliseconds)
                    continue
                }

                val line = shell.reader.readLine() ?: break

                when {
                    // A success marker seen before the end marker stops reading with the exit code
                    // still -1, so the result is a failure.
                    line == SUCCESS_MARKER -> {
                        completed = true
                    }
                    line == endMarker -> {
                        // The line after the end marker, skipping the success marker if present,
                        // is parsed as the exit code. A missing or non-numeric line gives -1.
                        var nextLine = shell.reader.readLine()
                        if (nextLine == SUCCESS_MARKER) {
                            nextLine = shell.reader.readLine()
                        }
                        exitCode = nextLine?.toIntOrNull() ?: -1
                        completed = true
                    }
                    else -> {
                        if (line.startsWith("ERROR:")) {
                            errorBuilder.appendLine(line.substring(6).trim())
                        } else {
                            outputBuilder.appendLine(line)
                        }
                    }
                }
            }

            val success = exitCode == 0

            return CommandResult(
                success = success,
                output = outputBuilder.toString().trim(),
                error = errorBuilder.toString().trim(),
                exitCode = exitCode
            )
        }
    }
}
