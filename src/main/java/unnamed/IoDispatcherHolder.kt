package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** kotlinx.coroutines' IO dispatcher under the name that the callers use. */
object IoDispatcherHolder {
    @JvmField val dispatcher: CoroutineDispatcher = Dispatchers.IO
}
