package unnamed

import java.util.LinkedHashSet
import kotlinx.coroutines.CoroutineScope

internal class RemoveGameFromUlCoroutine(
    private val game: GameEntry2,
    private val fileStore: FileSystemAccess
) : suspend CoroutineScope.() -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // Cleared so a message from an earlier call is not reported for this one.
        PathUtils.lastError = null
        return try {
            // Filled inside the locked step. The set drops duplicate names and keeps their order.
            val deletedChildNames = LinkedHashSet<String>()
            val wrote = PathUtils.runLocked(
                RemoveGameLambda(this.fileStore, scope, this.game, deletedChildNames, null)
            )
            if (!wrote) {
                // Keeps any more specific message already set inside the locked step.
                if (PathUtils.lastError == null) PathUtils.lastError = "the updated ul.cfg could not be written back"
                CrashReporter.setCustomKey("ps2UlTitle", this.game.title)
                CrashReporter.report(Exception("removeGameFromUlFile: writeUlCfgLocked failed -- ${PathUtils.lastError}"))
                return false
            }
            // Runs after the locked step. A failure on a single name does not change the true
            // result.
            for (child in deletedChildNames) {
                try {
                    val toDelete = "/$child"
                    this.fileStore.readMetadata(toDelete)
                } catch (th2: Throwable) {
                    // Errors on single leftover files are ignored.
                }
            }
            true
        } catch (th: Throwable) {
            PathUtils.lastError = th.message ?: th::class.java.simpleName
            MiscUtils.logErrorAndRethrow("removeGameFromUlFile: Exception: ", th.message, "Ps2Utils", th, th)
            false
        }
    }
}
