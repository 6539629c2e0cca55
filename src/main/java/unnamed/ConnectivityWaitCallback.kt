package unnamed

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

/** ReadEvent kind 0's network callback: resumes the waiting coroutine once a validated network is up. */
class ConnectivityWaitCallback(
    private val completed: AtomicBoolean,
    private val manager: ConnectivityManager,
    private val holder: Ref.ObjectRef<ConnectivityManager.NetworkCallback>,
    private val continuation: CancellableContinuation<Unit>,
) : ConnectivityManager.NetworkCallback() {
    override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
        if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            finishConnectivityWait(completed, manager, holder, continuation)
        }
    }
}

/** Unregisters the callback when the waiting coroutine is cancelled first. */
class ConnectivityCancelHandler(
    private val completed: AtomicBoolean,
    private val manager: ConnectivityManager,
    private val holder: Ref.ObjectRef<ConnectivityManager.NetworkCallback>,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (completed.compareAndSet(false, true)) {
            try {
                holder.element?.let { manager.unregisterNetworkCallback(it) }
            } catch (_: Throwable) {
            }
        }
    }
}

/** Completes the wait once: the callback is unregistered and the coroutine resumed. */
internal fun finishConnectivityWait(
    completed: AtomicBoolean,
    manager: ConnectivityManager,
    holder: Ref.ObjectRef<ConnectivityManager.NetworkCallback>,
    continuation: CancellableContinuation<Unit>,
) {
    if (!completed.compareAndSet(false, true)) return
    try {
        holder.element?.let { manager.unregisterNetworkCallback(it) }
    } catch (_: Throwable) {
    }
    if (continuation.isActive) continuation.resume(Unit)
}
