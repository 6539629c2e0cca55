package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** kotlinx.coroutines' dispatchers under the names that the decompiled callers use. */
object Dispatchers3 {
    @JvmField val io: CoroutineDispatcher = Dispatchers.IO
    @JvmField val IO: CoroutineDispatcher = Dispatchers.IO
    @JvmField val background: CoroutineDispatcher = Dispatchers.IO
    @JvmField val defaultContext: CoroutineDispatcher = Dispatchers.IO
    @JvmField val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
    /** The main thread: the callers launch UI work (clicks, loading state, dialogs) on it. */
    @JvmField val context: CoroutineDispatcher = Dispatchers.Main
    @JvmField val dispatcher: CoroutineDispatcher = Dispatchers.Main
}
