package unnamed

/**
 * What a shell command gave back. A command sent without a status request (nothing to wait for)
 * counts as done.
 */
data class CommandResult(
    val success: Boolean = true,
    val output: String = "",
    val error: String = "",
    val exitCode: Int = if (success) 0 else -1,
)

/** A shell command that gave no answer in its time. */
class CommandTimeoutException(message: String) : java.io.IOException(message)
