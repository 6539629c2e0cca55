package unnamed

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

// Emergency flush of a Fat32Defragmenter's pending state to the device. (The loading-dialog body
// that R8 had merged into this class, for an ActivityController, is Fat32EmergencyFlushDialog.)
class Fat32EmergencyFlush(
    private val target: Fat32Defragmenter,
    private val force: Boolean,
) {

    /**
     * Best-effort and non-throwing.
     */
    suspend operator fun invoke(scope: CoroutineScope): Any {
        return flushVolume(target)
    }

    /**
     * Each step's failure is logged and swallowed, so every later flush step still runs.
     */
    private suspend inline fun guarded(action: () -> Unit, crossinline onFailure: (Throwable) -> Unit) {
        try {
            action()
        } catch (e: Throwable) {
            onFailure(e)
        }
    }

    private suspend fun flushVolume(defragmenter: Fat32Defragmenter): Any {
        val defrag: Fat32Defragmenter = defragmenter
        return try {
            // scanDone makes the flush run once; later calls skip straight to endFlush.
            if (!defrag.scanDone) {
                // The progress callback is detached during the flush and restored afterwards.
                val prevProgress = defrag.progressCallback
                defrag.progressCallback = null

                // 1. Commit pending directory-entry updates.
                guarded({ defrag.commitDirectoryEntries() },
                    { Log.e("Fat32Defragmenter", "Emergency flush: directory-entry commit FAILED -- the volume may have stale directory entries", it) })

                // 2. Release vacated clusters.
                guarded({ withContext(NonCancellable) { FatClusterReleaser(defrag).release() } },
                    { Log.w("Fat32Defragmenter", "Emergency flush: releasing vacated clusters failed (they will read as lost space until chkdsk runs)", it) })

                // 3. Flush the FAT.
                guarded({ defrag.fatCache?.flush() },
                    { Log.e("Fat32Defragmenter", "Emergency flush: FAT flush FAILED", it) })

                // 4. Mirror the FAT to the backup FAT.
                guarded({ defrag.syncBackupFat() },
                    { Log.w("Fat32Defragmenter", "Emergency flush: backup FAT sync failed (primary FAT is still correct)", it) })

                // 5. Update the FSInfo sector.
                guarded({ defrag.updateFsInfo() },
                    { Log.w("Fat32Defragmenter", "Emergency flush: FSInfo update failed (advisory fields only)", it) })

                // Remount unless the volume is mounted and no forced remount is still due.
                if (!((!force || defrag.remountDone) && defrag.volumeMounted)) {
                    // Remount failures are dropped without logging.
                    guarded({ defrag.tryRemount(true) }, { })
                }

                // Because every step is guarded, this is normally reached even when steps fail, so
                // scanDone still becomes true.
                defrag.progressCallback = prevProgress
                defrag.scanDone = true
            }
            Unit
        } catch (e: Throwable) {
            // Top-level backstop: an emergency flush must never propagate.
            Log.e("Fat32Defragmenter", "CRITICAL ERROR during emergency flush: ${e.message}", e)
        } finally {
            // Runs on every path, including when the flush was skipped or failed.
            defrag.endFlush()
        }
    }
}
