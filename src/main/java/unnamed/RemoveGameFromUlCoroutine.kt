/*
 * Removes a UL game's entry under ChunkCodec.runLocked and then deletes the files it leaves
 * behind, returning success as a Boolean. lastError is cleared first, so the caller sees only this
 * run's error. RemoveGameLambda fills deletedChildNames while it rewrites the entry, and those
 * root paths are deleted only after the write succeeded. Any exception becomes lastError and a
 * false result.
 */
package unnamed

import java.util.LinkedHashSet
import kotlinx.coroutines.CoroutineScope

internal class RemoveGameFromUlCoroutine(
    private val game: FileEntry2,
    private val fileStore: FileSystemAccess
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        ChunkCodec.lastError = null
        return try {
            val deletedChildNames = LinkedHashSet<String>()
            val wrote = ChunkCodec.runLocked {
                RemoveGameLambda(this.fileStore, this.game, deletedChildNames).run()
            }
            if (!wrote) {
                // A more specific error already set inside the lock is kept, and the generic text
                // is used only as a fallback.
                if (ChunkCodec.lastError == null) ChunkCodec.lastError = "the updated ul.cfg could not be written back"
                CrashReporter.setCustomKey("ps2UlTitle", this.game.name)
                CrashReporter.report(Exception("removeGameFromUlFile: writeUlCfgLocked failed -- ${ChunkCodec.lastError}"))
                return false
            }
            // The LinkedHashSet drops duplicate names and keeps their insertion order. Deletion
            // runs outside the lock.
            for (child in deletedChildNames) {
                try {
                    val toDelete = "/$child"
                    this.fileStore.deleteEntry(toDelete)
                } catch (th2: Throwable) {
                    // Errors on single leftover files are ignored.
                }
            }
            true
        } catch (th: Throwable) {
            // When the message is null, the exception's simple class name is used instead.
            ChunkCodec.lastError = th.message ?: th::class.java.simpleName
            android.util.Log.e("Ps2Utils", "removeGameFromUlFile: Exception: " + th.message, th)
            false
        }
    }
}
