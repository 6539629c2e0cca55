package unnamed

import android.util.Log
import java.io.File
import kotlin.coroutines.Continuation

/**
 * The retried body of WimLibIO.hookLSetSecurity (kind 2) on a native path: a Windows security
 * descriptor has no place on the Android file system, so it is left unapplied: 0 when the path
 * exists, -1 when it does not.
 */
class PathBytesLambda(
    private val path: String,
    private val data: ByteArray,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Byte,
) : suspend () -> Int {
    override suspend fun invoke(): Int {
        if (!File(path).exists()) return -1
        Log.d("WimLibIO", "hookLSetSecurity: ${data.size}-byte descriptor not applied to $path")
        return 0
    }
}
