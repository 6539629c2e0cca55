/*
 * Runs a polling loop that keeps one Appodeal ad type loaded while the calling scope stays active.
 * Each pass waits one second through AdsManager.delayThen when it cannot or need not load: no
 * activity, SDK not initialized, ads not allowed, loading paused, an ad already ready or still
 * valid. Otherwise it registers a CompletableDeferred, starts the request on the main thread and
 * suspends in waitForAdLoad. Types 3 and 128 compare a generation counter before and after, so
 * results that went stale are dropped. A load marks the type as showing and calls onAdLoaded; a
 * failure waits five seconds and retries.
 */
package unnamed

import android.os.SystemClock
import com.appodeal.ads.Appodeal
import com.torbera.commons.MyMainActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Keeps the Appodeal ad type [type] loaded for as long as the scope is active.
 */
class AdLoadingLoop(private val type: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val typeName = AdsManager.typeName(type)
        // The channel is looked up once, and every wait in the loop goes through it.
        val channel = AdsManager.typeChannels.get(type)

        while (scope.isActive) {
            val activity = MyMainActivity.instance
            if (activity == null || !AdsManager.initialized || !AdsManager.isAdsAllowed()) {
                AdsManager.delayThen(channel, 1000L)
                continue
            }
            // Type 128 is the only type that keeps loading while AdLoadGate is paused.
            if (type != 128 && AdLoadGate.paused) {
                AdsManager.delayThen(channel, 1000L)
                continue
            }

            val isLoaded = Appodeal.isLoaded(type)
            val canShow = isLoaded && Appodeal.canShow(type)
            if (!isLoaded) {
                AdsManager.setLoaded(type, false)
            }
            // For types 64 and 256, if the SDK can no longer show the ad but the manager still
            // counts it as ready, the showing state is cleared. Type 256 also resets its predicted
            // eCPM to -1 and its count to 0.
            if (type == 64 || type == 256) {
                if (!canShow && AdsManager.isAdReady(type)) {
                    AdsManager.setShowing(type, false)
                    if (type == 256) {
                        AdsManager.nativePredictedEcpm = -1.0
                        AdsManager.mrecPredictedCount = 0
                    }
                }
                if (!canShow) {
                    AdsManager.setLoaded(type, isLoaded)
                }
            }

            if (AdsManager.isAdReady(type)) {
                AdsManager.updateAdState(type)
                AdsManager.delayThen(channel, 1000L)
                continue
            }
            if (isLoaded && AdsManager.isLoadedAdValid(type)) {
                AdsManager.delayThen(channel, 1000L)
                continue
            }
            // Type 128 waits until busyCount drops to zero before it requests a new ad.
            if (type == 128 && AdsManager.busyCount() != 0) {
                AdsManager.delayThen(channel, 1000L)
                continue
            }

            val callback = CompletableDeferred<Boolean>()
            // The callback is registered before the request starts, so the load result has
            // somewhere to land.
            AdsManager.setTypeCallback(type, callback)
            if (type == 3) {
                System.currentTimeMillis()
            } else if (type == 128) {
                System.currentTimeMillis()
                AdsManager.visible.value = true
            }
            val startedAt = SystemClock.elapsedRealtime()
            // Generation before the request; a change means the result is stale
            val generation = when (type) {
                3 -> AdsManager.interstitialGeneration.get()
                128 -> AdsManager.rewardedGeneration.get()
                else -> 0
            }
            withContext(Dispatchers.Main, ActivityTypeLambda(activity, type, null, 0.toByte()))
            val loaded = AdsManager.waitForAdLoad(type, callback)

            val current = when (type) {
                3 -> AdsManager.interstitialCallback
                64 -> AdsManager.bannerCallback
                128 -> AdsManager.rewardedCallback
                256 -> AdsManager.mrecCallback
                512 -> AdsManager.nativeCallback
                else -> null
            }
            // The slot is cleared only while it still holds this pass's deferred, so a newer
            // callback stored there is left alone.
            if (current === callback) {
                AdsManager.setTypeCallback(type, null)
            }
            if (type == 128) {
                AdsManager.visible.value = false
            }
            val elapsed = SystemClock.elapsedRealtime() - startedAt

            val currentGeneration = when (type) {
                3 -> AdsManager.interstitialGeneration.get()
                128 -> AdsManager.rewardedGeneration.get()
                else -> 0
            }
            // Example: if the generation was 4 before the request and 5 after it, the result is
            // stale. The loaded flag then holds only if the SDK still has the ad, the loaded
            // timestamp is zeroed and nothing is shown.
            if (currentGeneration != generation) {
                AdsManager.setLoaded(type, loaded && Appodeal.isLoaded(type))
                if (type == 3) {
                    AdsManager.interstitialLoadedAt = 0L
                } else if (type == 128) {
                    AdsManager.rewardedLoadedAt = 0L
                }
                AdsManager.updateAdState(type)
                continue
            }

            // The load time is stamped only when no timer is running, so a timer already in
            // progress keeps its start time.
            if (loaded && AdsManager.isTimedType(type) && !AdsManager.isTimerRunning(type)) {
                if (type == 3) {
                    AdsManager.interstitialLoadedAt = System.currentTimeMillis()
                } else if (type == 128) {
                    AdsManager.rewardedLoadedAt = System.currentTimeMillis()
                }
            }
            AdsManager.updateAdState(type)

            if (loaded) {
                AdsManager.setLoaded(type, false)
                if (type == 512) {
                    AdsManager.nativeAd = Appodeal.getNativeAds(1).firstOrNull()
                    if (AdsManager.nativeAd == null) {
                        // Type 512 can load but return no native ad; the loop then retries after
                        // five seconds instead of showing.
                        AdsManager.delayThen(channel, 5000L)
                        continue
                    }
                    AdsManager.nativeAd?.predictedEcpm
                    AdsManager.setShowing(type, true)
                } else if (type == 256) {
                    AdsManager.setShowing(type, true)
                    AdsManager.nativePredictedEcpm = Appodeal.getPredictedEcpm(256)
                } else {
                    AdsManager.setShowing(type, true)
                }
                AdsManager.onAdLoaded(type)
                continue
            }

            AdsManager.delayThen(channel, 5000L)
        }
    }
}
