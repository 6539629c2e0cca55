package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import androidx.appcompat.app.AlertDialog

import com.torbera.commons.MyMainActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

object NetworkReachability {
    val lazyHosts =
        lazy(
            LazyValueSupplier2(2)
        )

    var firstCheck = true

    var lastResult: Boolean? = null

    @JvmField
    @Volatile var currentDialog: AlertDialog? = null

    /** DialogDismissHandler's form of clearing it (AdsBackgroundCoroutine reads the field). */
    fun setCurrentDialog(dialog: AlertDialog?) {
        currentDialog = dialog
    }

    var checked = false

    val scope = ListFactory.createScope(Dispatchers.IO + SupervisorJob())

    @Volatile var retryCount = 0

    /** The ad hosts' reachability as ConnectivityWatcher last found it; null before the first check. */
    @JvmField @Volatile var reachable: Boolean? = null

    /** Failed checks in a row (ConnectivityWatcher). */
    @JvmField @Volatile var failureCount = 0

    /** True once the ad SDK has been initialised (AdsManager.initialize). */
    @JvmField @Volatile var initialized: Boolean? = null

    /** No validated network is up. */
    @JvmStatic
    val offline: Boolean
        get() = try {
            val cm = AppUtils.requireApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            cm.getNetworkCapabilities(cm.activeNetwork)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) != true
        } catch (e: Throwable) {
            true
        }

    val isOnline: Boolean
        get() = !offline

    /** Waits until ConnectivityWatcher's probe has given its first answer (the ad start waits on it). */
    suspend fun awaitAdServerReachable() {
        while (reachable == null) kotlinx.coroutines.delay(100)
    }

    @JvmStatic
    fun getHosts(): List<String> {
        @Suppress("UNCHECKED_CAST")
        return lazyHosts.value as List<String>
    }

    suspend fun isReachable(): Boolean {

        // When logged in, the result is false at once and no host is checked.
        if (PurchaseTokenManager
                .isLoggedIn()) {
            return false
        }
        try {
            // The connectivity check is skipped when the state changed since the first check
            if (!PurchaseTokenManager.isLoggedIn()) {
                val connectivityManager = AppUtils.requireApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                // Only a validated network counts; with no active network the capabilities are
                // null, which also gives false.
                if (connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                        ?.hasCapability(
                            NetworkCapabilities.NET_CAPABILITY_VALIDATED
                        ) != true
                ) {
                    return false
                }
            }
        } catch (ignore: Throwable) {
            return false
        }

        var status2 = 0

        for (host in getHosts()) {
            // Once the activity is inactive the check stops with false, even if some hosts already
            // answered.
            if (MyMainActivity.isActive) {

                if (withContext(Dispatchers.IO) {
                        ProtocolConstants.checkHost(
                            host
                        )
                    }
                ) {
                    status2++
                }
            } else {
                return false
            }
        }

        // This needs a strict majority. For 3 hosts, 3 * 0.5 = 1.5 truncates to 1, so 2 must
        // answer. For 4 hosts, 3 must answer. An empty list gives false.
        val targetReached = status2 > (getHosts().size * 0.5).toInt()
        getHosts().size
        return targetReached
    }
}
