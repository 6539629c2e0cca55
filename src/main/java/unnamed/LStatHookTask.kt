package unnamed

import android.util.Log
import com.torbera.filesystems.windows.WimLibIO
import kotlinx.coroutines.CoroutineScope

/**
 * WimLibIO.hookLStat's body: the lstat of a path into its LongArray, with WimLibIO's retries. R8 had
 * merged it into CoroutineTaskLambda (kind 19); split out so that the dialogs' CoroutineTaskLambda does
 * not wait on the WIM hooks.
 */
internal class LStatHookTask(private val secondary: Any?, private val tertiary: Any?) : suspend (CoroutineScope) -> Int {
    override suspend fun invoke(scope: CoroutineScope): Int {
        val path = secondary as String
        return try {
            (WimLibIO.retryIo(
                LStatTask(
                    path,
                    scope,
                    tertiary as LongArray,
                    null
                ), PathErrorCallback(
                    path,
                    5
                )
            ) as Number).toInt()
        } catch (throwable: Throwable) {
            // On any failure the error is logged, printed and reported, and the branch
            // returns -1 instead of a stat result.
            Log.e("WimLibIO", "hookLStat failed for path=".plus(path), throwable)
            throwable.printStackTrace()
            WimLibIO.reportError(throwable)
            -1
        }
    }
}
