/*
 * Turns paths on ext, FAT and NTFS volumes into file objects wrapped in an Outcome, and runs path
 * operations as suspend blocks. With mocked set, the stat helpers build a placeholder file without
 * opening the volume; otherwise a missing file or any throw becomes FAILED with a message.
 * PathOpCoroutine dispatches on op to the update dialog or to mkdir, rmdir or unlink through
 * WimLibIO.retryIo, each of which falls back to -1 on a throw.
 */
package unnamed

import android.content.Intent
import android.util.Log
import com.torbera.data.Loader
import com.torbera.data.OutOfDateDialog
import com.torbera.filesystems.fs.ext.Ext
import com.torbera.filesystems.fs.ext.ExtFile
import com.torbera.filesystems.fs.fat.Fat
import com.torbera.filesystems.fs.fat.FatFile
import com.torbera.filesystems.fs.ntfs.Ntfs
import com.torbera.filesystems.fs.ntfs.NtfsFile
import com.torbera.filesystems.windows.WimLibIO
import kotlin.coroutines.Continuation
import kotlin.text.Regex
import kotlinx.coroutines.CoroutineScope

/** Runs of slashes, each replaced with one slash. */
private val normalizedPathPattern = Regex("/+")

private suspend fun statExtPath(path: String, mocked: Boolean): Outcome {
    return try {
        // Prefixing a slash and then collapsing slash runs makes the path absolute even if it
        // already had one: "a//b" becomes "/a//b" and then "/a/b".
        val originalName = "/$path"
        val newName = normalizedPathPattern.replace(originalName, "/")
        if (mocked) {
            // The name is the text after the last slash, "b" for "/a/b", and the numeric fields
            // are zero.
            return Outcome(ResultStatus.SUCCESS, ExtFile(newName.substringAfterLast("/", newName), true, newName, 0L, 0L, 0L))
        }
        val real = Ext.openFile(newName)
        if (real != null) {
            Outcome(ResultStatus.SUCCESS, real)
        } else {
            Outcome(ResultStatus.FAILED, null, "failed to get file info")
        }
    } catch (t: Throwable) {
        Outcome(ResultStatus.FAILED, null, t.message)
    }
}

private suspend fun statFatPath(path: String, mocked: Boolean): Outcome {
    return try {
        val originalName = "/$path"
        val newName = normalizedPathPattern.replace(originalName, "/")
        if (mocked) {
            return Outcome(ResultStatus.SUCCESS, FatFile(newName.substringAfterLast("/", newName), true, newName, 0L, 0L, 0L))
        }
        val real = Fat.open(newName)
        if (real != null) {
            Outcome(ResultStatus.SUCCESS, real)
        } else {
            Outcome(ResultStatus.FAILED, null, "failed to get file info")
        }
    } catch (t: Throwable) {
        Outcome(ResultStatus.FAILED, null, t.message)
    }
}

private suspend fun statNtfsPath(path: String, mocked: Boolean): Outcome {
    // Unlike the ext and FAT helpers, the path is used as given, with no slash added or collapsed,
    // and the placeholder's last field is -1.
    return try {
        if (mocked) {
            return Outcome(ResultStatus.SUCCESS, NtfsFile(path.substringAfterLast("/", path), true, path, 0L, 0L, -1L))
        }
        val real = Ntfs.openFile(path)
        if (real != null) {
            Outcome(ResultStatus.SUCCESS, real)
        } else {
            Outcome(ResultStatus.FAILED, null, "failed to open file for info: $path")
        }
    } catch (t: Throwable) {
        Outcome(ResultStatus.FAILED, null, t.message)
    }
}

fun showOutOfDateDialog(url: String?, force: Boolean) {
    val context = Loader.getApplication()
    val intentToStart = Intent(context, OutOfDateDialog::class.java).apply {
        // The context is the application, not an Activity, so starting an activity from it
        // requires FLAG_ACTIVITY_NEW_TASK.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
        putExtra("url", url)
        putExtra("force", force)
    }
    context.startActivity(intentToStart)
}

private suspend fun mkdirViaWimLib(path: String) = try {
    // The integer codes are passed as they stand; unlike rmdir and unlink, a throw here is only
    // logged, not reported.
    WimLibIO.retryIo(PathOpBody(path, null, 0), PathErrorCallback(path, 6))
} catch (e: Throwable) {
    Log.e("WimLibIO", "hookMkdir EXCEPTION for $path", e)
    -1
}

private suspend fun rmdirViaWimLib(path: String) = try {
    WimLibIO.retryIo(PathOpBody(path, null, 1), PathErrorCallback(path, 8))
} catch (t: Throwable) {
    Log.e("WimLibIO", "hookRmdir failed for $path", t)
    WimLibIO.reportError(t)
    -1
}

private suspend fun unlinkViaWimLib(path: String) = try {
    WimLibIO.retryIo(PathOpBody(path, null, 2), PathErrorCallback(path, 9))
} catch (t: Throwable) {
    Log.e("WimLibIO", "hookUnlink failed for $path", t)
    WimLibIO.reportError(t)
    -1
}

/**
 * One suspend block over a path, chosen by op: 2 the out-of-date dialog (path is the update URL,
 * flag tells whether the update is forced), 4 mkdir, 5 rmdir and 6 unlink through wimlib.
 */
class PathOpCoroutine<T>(
    private val path: String?,
    private val flag: Boolean = false,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null,
    private val op: Int = 0,
) : suspend (CoroutineScope) -> T {
    /**
     * The unchecked cast returns Unit for op 2 and the retryIo result or -1 for the others, so the
     * caller's T must match op.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): T = when (op) {
        2 -> showOutOfDateDialog(path, flag)
        // Every op but 2 needs a non-null path; any op other than 2, 4 or 5, including the default
        // 0, runs unlink.
        4 -> mkdirViaWimLib(path!!)
        5 -> rmdirViaWimLib(path!!)
        else -> unlinkViaWimLib(path!!)
    } as T
}
