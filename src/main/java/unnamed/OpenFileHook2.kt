/*
 * Runs an open-file hook through WimLibIO for one path and returns its result as an Int. The
 * constructor's flags and modes pass unchanged into an OpenFileHook, which is paired with a
 * PathErrorCallback built from the same path.
 */
package unnamed

import android.util.Log
import com.torbera.filesystems.windows.WimLibIO
import kotlinx.coroutines.CoroutineScope

class OpenFileHook2(
    private val path: String,
    private val readOnly: Boolean,
    private val createIfMissing: Boolean,
    private val truncate: Boolean,
    private val exclusive: Boolean,
    private val accessMode: Int,
    private val shareMode: Int,
) {
    suspend fun invoke(
        scope: CoroutineScope,
    ): Int {
        return try {
            val continuation = PathErrorCallback(path, 7.toByte())
            val xfer = OpenFileHook(
                path,
                readOnly,
                createIfMissing,
                truncate,
                exclusive,
                accessMode,
                shareMode,
                null,
            )
            (WimLibIO.runHook(
                xfer,
                continuation,
            ) as Number).toInt()
        } catch (outer: Throwable) {
            // Any throwable, including a ClassCastException when the hook result is not a Number,
            // is logged and recorded, and the call then returns -1.
            Log.e("WimLibIO", "hookOpen finally failed for path=$path", outer)
            WimLibIO.recordError(outer)
            -1
        }
    }
}
