package unnamed

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * One game of the cover-art run (GameCacheLoader): its id, name, platform ("PS2" or "PS1") and, for
 * a VCD game, the ELF name that Open PS2 Loader names its art after.
 */
class ProgressInfo(val id: String, val name: String, val platform: String, val elfName: String? = null) {
    /** The name the art files on the drive start with. */
    val artId: String get() = elfName ?: id
    val isoName: String get() = name
}

/** The drive as GameCacheLoader reads it: the PS2 screen's file system and its listed UL games. */
class ArtSession(fs: FileSystemAccess?, val cachedGames: List<CachedGame>) {
    val client: DriveClient? = fs?.let { DriveClient(it) }
}

class CachedGame(val id: String, val name: String)

/** The game id of a POPS VCD on the drive: the id its file name starts with, or null. */
object VcdReader {
    @JvmStatic
    fun readGameId(file: RemoteFile): String? =
        ActivityController.GAME_ID_REGEX.find(file.fileName.uppercase())?.takeIf { it.range.first == 0 }?.value
}

/** The progress dialog of the jobs' shared state, in the forms LogProgress and StatusLogAction show it. */
class ArtProgressDialog(private val dialog: ProgressDialogFragment) {
    fun show(tag: String?, title: String, progress: Float, max: Float, onCancel: () -> Unit) {
        dialog.updateProgress(title, null, progress, max, null, null, null, null, { onCancel() })
    }

    fun show(tag: String?, title: String, negativeButton: String?, negativeButtonRadius: Float, isIndeterminate: Boolean, callback: suspend () -> Unit) {
        dialog.updateProgress(title, null, null, null, null, null, null, null, callback)
    }
}

/** The screen's activity's progress dialog: the jobs' shared one (ImportController). */
fun FragmentActivity?.progressDialog(): ArtProgressDialog =
    ArtProgressDialog((ImportController.instance ?: ImportController().also { ImportController.instance = it }).progressDialog())

/** Whether [url] answers 2xx within [timeoutMs] (BackgroundTaskCoroutine2's probe, mode 0). */
@Suppress("UNCHECKED_CAST")
suspend fun urlExists(url: String, timeoutMs: Int): Boolean =
    withContext(Dispatchers.IO, BackgroundTaskCoroutine2(0.toByte(), timeoutMs, url, null) as suspend CoroutineScope.() -> Any?) == true
