/*
 * Builds an ImageCallbackTask from the defaults (passed twice), the engine's interceptors, 0, the
 * target, the listener and whether a bitmap exists, then runs it with the defaults and returns its
 * result.
 */
package unnamed

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope

class BitmapTaskRunner(
    private val defaults: ImageConfig,
    private val engine: RealImageLoader,
    private val target: ImageTarget,
    private val listener: ImageEventListener,
    private val bitmap: Bitmap?
) {
    suspend fun run(scope: CoroutineScope): Any? {
        return ImageCallbackTask(
            defaults,
            engine.interceptors,
            0,
            defaults,
            target,
            listener,
            bitmap != null
        ).run(defaults)
    }
}
