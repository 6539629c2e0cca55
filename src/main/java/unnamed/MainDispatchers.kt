package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** kotlinx.coroutines' main and IO dispatchers under the names that the callers use. */
object MainDispatchers {
    @JvmField val dispatcher: CoroutineDispatcher = Dispatchers.Main
    @JvmField val main: CoroutineDispatcher = Dispatchers.Main
    @JvmField val MAIN: CoroutineDispatcher = Dispatchers.Main
    @JvmField val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    @JvmField val IO: CoroutineDispatcher = Dispatchers.IO
    @JvmField val defaultBitmapConfig: CoroutineDispatcher = Dispatchers.Main
}
