/*
 * Runs a shell command on a shared root shell session and retries with growing pauses until an
 * attempt reports success. Each attempt holds RootShell.mutex while it drains stale output, writes
 * a wrapped command and reads the reply up to a marker line. Errors and timeouts become failed
 * CommandResult values instead of escaping. If every attempt fails, the last failed result is
 * returned.
 */
package unnamed

import android.util.Log
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

suspend fun commandRetry(
    maxRetries: Int,
    timeoutMs: Long,
    command: String
): CommandResult {
    val marker = "END_OF_COMMAND"
    val hasMarker = true
    var lastResult: CommandResult? = null
    var attemptNumber = 0
    // With maxRetries of zero or less, no attempt runs and the fallback result at the end is
    // returned.
    while (attemptNumber < maxRetries) {
        attemptNumber++

        val result = RootShell.mutex.withLock {
            // The mutex keeps other callers from interleaving their writes and reads on the same
            // streams.
            try {
                RootShell.verifyShell()
                val streams =
                    RootShell.shellSession.get() ?: throw IOException("Failed to initialize resources")

                // Drain any stale output
                val reader = streams.reader
                // Leftover characters, such as late output from an attempt that timed out, would
                // otherwise be read as this command's output.
                while (reader.ready()) reader.read()
                val commandStatement = StringBuilder()
                commandStatement.append("{ ")
                commandStatement.append("echo -n \"test_start:\"; ")
                commandStatement.append(command.trim()).append("; }")
                // The redirect applies to the whole braced group, so error text lands in the
                // output and the error field stays empty on completion.
                commandStatement.append(" 2>&1")
                if (hasMarker) {
                    // ret saves the group's exit status before the later echo commands overwrite
                    // $?.
                    commandStatement.append("; ret=\$?; ")
                    commandStatement.append("echo \"").append(marker).append("\"; ")
                    commandStatement.append("if [ \$ret -eq 0 ]; then echo \"").append("SUCCESS")
                        .append("\"; fi; ")
                    commandStatement.append("echo \$ret")
                }
                // For "ls /x" this sends { echo -n "test_start:"; ls /x; } 2>&1; ret=$?; echo
                // "END_OF_COMMAND"; if [ $ret -eq 0 ]; then echo "SUCCESS"; fi; echo $ret followed
                // by a newline.
                val suCommand = commandStatement.append("\n").toString()
                // Write command and read result
                streams.outputStream.writeBytes(suCommand)
                streams.outputStream.flush()
                if (hasMarker) {
                    // If the timeout expires, this block yields null and the timed-out result is
                    // used.
                    withTimeoutOrNull(timeoutMs.milliseconds) {
                        // Waits without blocking so the timeout can cancel the read. Read a
                        // character at a time: "test_start:" has no newline until the command
                        // prints, so readLine would block on a silent command.
                        suspend fun nextLine(): String? {
                            val line = StringBuilder()
                            while (true) {
                                while (!streams.reader.ready()) delay(10.milliseconds)
                                val c = streams.reader.read()
                                // At end of stream a partial line is still returned; null means
                                // nothing was read.
                                if (c < 0) return if (line.isEmpty()) null else line.toString()
                                if (c == '\n'.code) return line.toString()
                                line.append(c.toChar())
                            }
                        }
                        // Output runs up to the marker, followed by an optional success line and the exit code
                        val output = StringBuilder()
                        var line = nextLine()
                        // A null line means the stream closed before the marker arrived. A command
                        // that prints nothing leaves the marker on the "test_start:" line.
                        while (line != null && line.removePrefix("test_start:") != marker) {
                            output.append(line.removePrefix("test_start:")).append('\n')
                            line = nextLine()
                        }
                        // After "SUCCESS" and "0", success is true and the code is 0. A failing
                        // command sends only "1", which gives success false and code 1. A missing
                        // or non-numeric status gives -1.
                        var status = nextLine()
                        val success = status == "SUCCESS"
                        if (success) status = nextLine()
                        CommandResult(
                            success,
                            output.toString().trim(),
                            "",
                            status?.trim()?.toIntOrNull() ?: -1
                        )
                    } ?: CommandResult(false, "", "Command timed out: $command", -1)
                } else
                    CommandResult()
            } catch (e: Throwable) {
                // The failure is turned into a result, so the retry loop continues.
                Log.e("RootTools", "Command failed (attempt $attemptNumber): $command", e)
                CommandResult(
                    false,
                    "",
                    when (e) {
                        is CommandTimeoutException, is TimeoutException -> "Command timed out"
                        is CancellationException -> "Command cancelled"
                        else -> e.message ?: "Unknown error"
                    },
                    -1
                )
            }
        }

        if (result.success) return result

        lastResult = result
        if (attemptNumber < maxRetries) {
            // The pause is 500 ms after the first failure and 1000 ms after the second. No pause
            // follows the final attempt.
            val longDelay = attemptNumber * 500L
            delay(longDelay.milliseconds)
        }
    }

    return lastResult ?: CommandResult(false, "", "All retry attempts failed", -1)
}
