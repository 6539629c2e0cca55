package unnamed

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * The shared root shell: one `su` process that [commandRetry] feeds commands to, one at a time
 * under [mutex]. Without an `su` binary there is no root, and every command fails.
 */
object RootShell {
    @JvmStatic
    val instance: RootShell get() = this

    @JvmField
    val mutex = Mutex()

    @JvmField
    val shellSession = AtomicReference<Session?>(null)

    /** The su process and its streams; stderr is merged into the output by the commands. */
    class Session(@JvmField val process: Process) {
        @JvmField val reader: BufferedReader = process.inputStream.bufferedReader()
        @JvmField val outputStream = DataOutputStream(process.outputStream)
    }

    private val SU_DIRECTORIES = listOf(
        "/system/bin", "/system/xbin", "/sbin", "/su/bin", "/system/sbin", "/vendor/bin",
        "/data/local/xbin", "/data/local/bin", "/debug_ramdisk",
    )

    /** Path of an executable `su` in the usual places or on PATH, or null. */
    @JvmStatic
    fun findSu(): String? {
        val path = System.getenv("PATH")?.split(':').orEmpty()
        return (SU_DIRECTORIES + path).map { File(it, "su") }.firstOrNull { it.isFile && it.canExecute() }?.path
    }

    /** Starts the su process when none is running. */
    suspend fun verifyShell() {
        val current = shellSession.get()
        if (current != null && current.process.isAlive) return
        val su = findSu() ?: throw IOException("su not found")
        val process = withContext(Dispatchers.IO) { Runtime.getRuntime().exec(su) }
        shellSession.set(Session(process))
    }

    /** Runs [command] in the root shell, with three tries; [timeoutMs] 0 means ten seconds. */
    suspend fun runCommand(command: String, timeoutMs: Long): CommandResult =
        withContext(Dispatchers.IO) { commandRetry(3, if (timeoutMs > 0) timeoutMs else 10_000L, command) }

    suspend fun isCommandAvailable(command: String): Boolean {
        val result = runCommand("command -v $command", 0)
        return result.success && result.output.isNotBlank()
    }

    /** The shell runs as root (uid 0). */
    suspend fun hasRootAccess(): Boolean {
        if (findSu() == null) return false
        val result = runCommand("id", 0)
        return result.success && result.output.contains("uid=0")
    }

    suspend fun checkRootStatus(): RootStatus = when {
        findSu() == null -> RootStatus.NOT_ROOTED
        hasRootAccess() -> RootStatus.ROOTED_GRANTED
        else -> RootStatus.ROOTED_DENIED
    }
}
