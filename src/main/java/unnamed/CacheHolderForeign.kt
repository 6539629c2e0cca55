package unnamed

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import com.appodeal.ads.NativeAd
import com.appodeal.ads.NativeCallbacks
import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.MyActivity
import com.torbera.commons.MyMainActivity
import com.torbera.commons.WriteReviewHelper
import com.torbera.commons.R
import java.io.FileInputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.util.Locale
import java.util.Objects
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

// Foreign members of CacheHolder, moved out verbatim: a Ktor client plugin / HttpSend hook and the
// Shutdownable/Stoppable/Keyed interfaces of bundled libraries. Also three app members that nothing
// calls (canStartFlow, cleanUp, waitForDevice: their coroutines AdsResetCoroutine, AdsFinishCoroutine,
// BackgroundCheck, ExtendedFileSystemDirectoryFetcher are not in the first commit). Stays out of the build.
private class CacheHolderForeign {
// CacheHolder's first-commit header, with the foreign interfaces:
class CacheHolder(val kind: Byte) : ClientHook, ClientPlugin, NativeCallbacks, Shutdownable, Stoppable, Keyed {

    override fun getKey(): AttributeKey {
        return HttpSendRegistry.httpSendTag
    }

    override fun handle(client: FlowConfig, handler: ArityLambda2) {
        // Kind 7 attaches its handler straight to the hook phase; the other kinds need the send
        // registry installed first.
        if (kind.toInt() == 7) {
            client.pipeline.intercept(PipelinePhases.hookPhase, HookInterceptor(handler, null, 1))
        } else {
            val plugin = HttpSendRegistry.plugin
            val installed = client.attributes.getOrNull(PluginKeys.installedPlugins) as AttributeMap?
            val registry = installed?.getOrNull(HttpSendRegistry.httpSendTag)
            if (registry != null) {
                (registry as HttpSendRegistry).interceptors.add(RegisteredHook(handler, client, null))
            } else {
                // Without an installed registry, the handler is not added and the failure message
                // is raised instead.
                Checks.failJoined(
                    StringBuilder("Plugin ").append(plugin),
                    " is not installed. Consider using `install(",
                    HttpSendRegistry.httpSendTag,
                    ")` in client config first."
                )
            }
        }
    }

    override fun loadWith(function: (DiskImageOps) -> Unit): HttpSendRegistry {
        val config = DiskImageOps(26)
        function(config)
        return HttpSendRegistry()
    }

    override fun storeValue(registry: Any, client: FlowConfig) {
        val sendRegistry = registry as HttpSendRegistry
        client.pipeline.intercept(PipelinePhases.pluginPhase, PluginInterceptor(sendRegistry, client, null))
    }

    override fun shutdown() {}

    override fun isStopped(): Boolean = true

    suspend fun canStartFlow(activity: MyMainActivity, enabled: Boolean): Boolean {
        val allowed: Boolean = withContext(Dispatchers.IO, BackgroundCheck(2, null, 9))
        // The main-thread check only runs after the background check allows the flow.
        if (!allowed) return false
        return withContext(Dispatchers.Main, AdsAgeRefreshLambda(activity, null, enabled))
    }

    suspend fun cleanUp(enabled: Boolean, confirmed: Boolean, keepNetworkDialog: Boolean) {
        try {
            val loggedIn = PurchaseTokenManager.isLoggedIn()
            // All dialogs close when enabled and either confirmed without keepNetworkDialog, or
            // when logged in.
            val closeAll = enabled && (confirmed && !keepNetworkDialog || loggedIn)
            val ready = AppUtils.requireApplication().ready
            val hasCommonDialog = CommonUtils5.currentDialog != null
            val hasNetworkDialog = NetworkReachability.currentDialog != null
            if (closeAll) {
                // The application is marked not ready before rewarded-ad listeners are notified.
                if (ready) {
                    val application = AppUtils.requireApplication()
                    try {
                        for (access in FileSystemAccess.openFileSystems) {
                            try {
                                access.javaClass
                            } catch (_: Throwable) {
                            }
                        }
                    } catch (_: Throwable) {
                    }
                    try {
                        application.ready = false
                    } catch (_: Throwable) {
                    }
                    AdsManager.notifyRewardedChanged()
                }
                if (hasCommonDialog) {
                    withContext(Dispatchers.Main, AdsBackgroundCoroutine(2, null, 15))
                }
                if (hasNetworkDialog) {
                    withContext(Dispatchers.Main, AdsBackgroundCoroutine(2, null, 0))
                }
                return
            }
            if (!enabled) {
                // Resources are released only when the application was not ready at entry.
                if (!ready) AppUtils.requireApplication().releaseResources()
                return
            }
            if (hasCommonDialog && confirmed) {
                withContext(Dispatchers.Main, AdsBackgroundCoroutine(2, null, 15))
            }
            if (hasNetworkDialog && !keepNetworkDialog) {
                withContext(Dispatchers.Main, AdsBackgroundCoroutine(2, null, 0))
            }
            if (!confirmed) {
                if (hasNetworkDialog) {
                    withContext(Dispatchers.Main, AdsBackgroundCoroutine(2, null, 0))
                }
                withContext(Dispatchers.Main, AdsResetCoroutine(2, null))
                if (!ready) AppUtils.requireApplication().releaseResources()
                return
            }
            var controller = ImportController.instance
            if (controller == null) {
                controller = ImportController()
                ImportController.instance = controller
            }
            // The finishing step runs only while the import controller reports loading as true.
            if (controller.loading.value != true) return
            if (hasCommonDialog) {
                withContext(Dispatchers.Main, AdsBackgroundCoroutine(2, null, 15))
            }
            withContext(Dispatchers.Main, AdsFinishCoroutine(2, null))
            if (!ready) AppUtils.requireApplication().releaseResources()
        } catch (_: Throwable) {
        }
    }

    suspend fun waitForDevice(device: BlockDevice, application: Application): FileSystemAccess? {
        return try {
            // 240000 ms is four minutes; a timeout or any other failure returns null instead of
            // throwing.
            withTimeout(
                240000.toDuration(DurationUnit.MILLISECONDS),
                ExtendedFileSystemDirectoryFetcher(device, application, null, 16)
            )
        } catch (_: Throwable) {
            null
        }
    }

    companion object {
        var pendingJob: DiskCache2? = null
        val DEFAULT_STATE = PendingState(null)
    }
}
}
