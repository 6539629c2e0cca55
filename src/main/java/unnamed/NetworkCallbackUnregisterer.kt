/*
 * Unregisters a ConnectivityManager network callback, held in a shared reference, when invoked
 * with an optional cause. The AtomicBoolean shared with the caller makes the unregister run at
 * most once.
 */
package unnamed

import android.net.ConnectivityManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

// Unregisters the network callback at most once when invoked; any failure while
// unregistering is ignored.
internal class NetworkCallbackUnregisterer(
    private val unregistered: AtomicBoolean,
    private val connectivityManager: ConnectivityManager,
    private val callback: Ref.ObjectRef<ConnectivityManager.NetworkCallback?>
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // The flag is set before unregistering is tried, so even a failed attempt is never
        // retried.
        if (unregistered.compareAndSet(false, true)) {
            try {
                // A null element throws, and the catch below swallows it, so a callback that was
                // never set is skipped quietly.
                val networkCallback = callback.element
                    ?: throw UninitializedPropertyAccessException("lateinit property callback has not been initialized")
                connectivityManager.unregisterNetworkCallback(networkCallback)
            } catch (ignored: Throwable) {
            }
        }
    }
}
