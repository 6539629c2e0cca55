package unnamed

import android.content.Context
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import com.appodeal.ads.InterstitialCallbacks
import com.appodeal.ads.MrecCallbacks
import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.MyApplication
import com.torbera.filesystems.fs.ext.Ext
import com.torbera.filesystems.fs.fat.Fat
import com.torbera.filesystems.fs.ntfs.Ntfs
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.Objects
import java.util.Random
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")

// Foreign members of DiskImageOps, moved out: the ktor client-plugin cases (hp/uv), coil's key/toString
// and the Appodeal interstitial/MREC callbacks (nothing registers them). Stays out of the build.
class DiskImageOpsForeign(@JvmField val kind: Byte) : hp, uv, MrecCallbacks, InterstitialCallbacks, TitleParser, CacheEntryAccessor {

    override fun a(client: vt0, handler: vf2) {
        when (kind.toInt()) {
            1 -> {
                val block = handler as Function3<*, *, *, *>
                val phase = ln1("ObservableContent", 0)
                val pipeline = client.f
                val after = dv0.l
                val phases = pipeline.a
                // The phase is added only once, but the handler is installed on every call.
                if (!pipeline.e(phase)) {
                    var index = pipeline.c(after)
                    // The reference phase must already exist; inserting relative to an unknown
                    // phase throws.
                    if (index == -1) {
                        throw x21("Phase $after was not registered for this pipeline")
                    }
                    // the new phase goes behind every phase already placed after the reference phase
                    var i = index + 1
                    val last = phases.size - 1
                    if (i <= last) {
                        while (true) {
                            // The scan stops at the first entry that is not a gn1.
                            val content = phases[i] as? gn1 ?: break
                            val relation = content.b as? mn1
                            if (relation != null && relation.d == after) {
                                index = i
                            }
                            if (i == last) break
                            i++
                        }
                    }
                    phases.add(index + 1, gn1(phase, mn1(after)))
                }
                pipeline.f(phase, h6(block, null, 0))
            }

            7 -> {
                val block = handler as Function3<*, *, *, *>
                val phase = ln1("BeforeReceive", 0)
                val pipeline = client.g
                val before = dv0.n
                if (!pipeline.e(phase)) {
                    val index = pipeline.c(before)
                    if (index == -1) {
                        throw x21("Phase $before was not registered for this pipeline")
                    }
                    // The new phase is placed directly before the reference phase.
                    pipeline.a.add(index, gn1(phase, nn1()))
                }
                pipeline.f(phase, dy1(block, null, 0))
            }

            8 -> {
                client.f.f(dv0.j, y20(handler as op0, null, 3))
            }

            9 -> {
                client.f.f(dv0.i, y20(handler as Function3<*, *, *, *>, null, 5))
            }

            else -> {
                client.g.f(dv0.p, g6(handler as pp0, null, 7))
            }
        }
    }

    override fun c(block: Function1<Any?, Unit>): Any = l20(block)

    override fun d(plugin: Any?, client: vt0) {
        val instance = plugin as l20
        client.f.f(dv0.i, k20(instance, null))
    }

    override val key: la
        get() = l20.c

    override fun onInterstitialClicked() {
    }

    override fun onInterstitialClosed() {
        AdsManager.markClosed(3)
        AdsManager.scope.launch(block = AdsCoroutine(2, null, 10) as suspend CoroutineScope.() -> Unit)
    }

    override fun onInterstitialExpired() {
        // A zero load time together with the expired flag marks the interstitial as unusable. Any
        // waiter on key 3 is then released.
        AdsManager.interstitialLoadedAt = 0L
        AdsManager.interstitialExpired = true
        val waiter = AdsManager.adWaiters[3] as lm?
        if (waiter != null) {
            waiter.d(Unit)
        }
        AdsManager.scope.launch(block = AdsCoroutine(2, null, 11) as suspend CoroutineScope.() -> Unit)
    }

    override fun onInterstitialFailedToLoad() {
        val result = AdsManager.interstitialLoadResult
        if (result != null) {
            (result as `as`).M(false)
        }
        AdsManager.scope.launch(block = AdsCoroutine(2, null, 12) as suspend CoroutineScope.() -> Unit)
    }

    override fun onInterstitialLoaded(isPrecache: Boolean) {
        AdsManager.interstitialLoadedAt = System.currentTimeMillis()
        AdsManager.interstitialExpired = false
        val result = AdsManager.interstitialLoadResult
        if (result != null) {
            (result as `as`).M(true)
        }
        AdsManager.scope.launch(block = AdsCoroutine(2, null, 13) as suspend CoroutineScope.() -> Unit)
    }

    override fun onInterstitialShowFailed() {
        AdsManager.interstitialShowAt = 0L
        AdsManager.scope.launch(block = AdsCoroutine(2, null, 14) as suspend CoroutineScope.() -> Unit)
    }

    override fun onInterstitialShown() {
    }

    override fun onMrecClicked() {
    }

    override fun onMrecExpired() {
        // Expiry clears the MREC state only while it is marked active, then releases any waiter on
        // key 256.
        AdsManager.markExpired(256, true)
        if (AdsManager.mrecActive) {
            AdsManager.mrecActive = false
            AdsManager.mrecEcpm = -1.0
            AdsManager.mrecRetries = 0
        }
        val waiter = AdsManager.adWaiters[256] as lm?
        if (waiter != null) {
            waiter.d(Unit)
        }
        Objects.toString(AdsManager.mrecPlacement)
    }

    override fun onMrecFailedToLoad() {
        val result = AdsManager.mrecLoadResult
        if (result != null) {
            (result as `as`).M(false)
        }
    }

    override fun onMrecLoaded(isPrecache: Boolean) {
        val result = AdsManager.mrecLoadResult
        if (result != null) {
            (result as `as`).M(true)
        }
    }

    override fun onMrecShowFailed() {
    }

    override fun onMrecShown() {
    }

    override fun toString(): String {
        return when (kind.toInt()) {
            6 -> "coil.request.NullRequestData"
            else -> super.toString()
        }
    }

    companion object {
        @JvmField var imageLoader: sx1? = null
    }
}
