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

    override fun onNativeClicked(ad: NativeAd) {}

    override fun onNativeExpired() {
        Objects.toString(AdsManager.currentAdType)
    }

    override fun onNativeFailedToLoad() {
        // A failed load completes the waiting callback with false, and a successful load completes
        // it with true.
        AdsManager.nativeCallback?.complete(false)
    }

    override fun onNativeLoaded() {
        AdsManager.nativeCallback?.complete(true)
    }

    override fun onNativeShowFailed(ad: NativeAd) {}

    override fun onNativeShown(ad: NativeAd) {}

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
        /** Opens the review flow: WriteReviewHelper's prompt, then in-app review or the store page. */
        @JvmStatic
        fun openReviewPage(activity: MyActivity) {
            WriteReviewHelper(activity).startReviewFlow()
        }

        @Volatile
        var active = false

        var pendingJob: DiskCache2? = null

        val KIND_ONE = CacheHolder(1)
        val KIND_TWO = CacheHolder(2)
        val DEFAULT_STATE = PendingState(null)
        val KIND_THREE = CacheHolder(3)
        val KIND_FOUR = CacheHolder(4)
        val KIND_FIVE = CacheHolder(5)
        val KIND_SIX = CacheHolder(6)
        val KIND_SEVEN = CacheHolder(7)
        val KIND_EIGHT = CacheHolder(8)
        val KIND_NINE = CacheHolder(9)
        val KIND_TEN = CacheHolder(10)
        val KIND_ELEVEN = CacheHolder(11)
        val KIND_TWELVE = CacheHolder(12)

        fun playStoreUrl(context: Context) {
            val packageName = context.packageName
            try {
                context.startActivity(
                        Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("market://details?id=$packageName")
                        ).apply { addFlags(0x48080000) })
            } catch (e: Throwable) {
                // If the store app cannot open the market link, the web page is tried; failures of
                // both are ignored.
                try {
                    context.startActivity(
                            Intent(
                                    "android.intent.action.VIEW",
                                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                            ).apply { addFlags(0x10000000) })
                } catch (_: Throwable) {}
            }
        }

        fun findPartition(code: Int): PartitionType? {
            val partition = PartitionType.all.find { it.code == code }
            if (partition != null) return partition
            // An unknown code goes to Checks.fail; null is returned only if that call returns.
            Checks.fail(BufferMessageFormatter.format(code, " isn't a partition code"))
            return null
        }

    }

}
