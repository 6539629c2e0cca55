package unnamed

import com.appodeal.ads.NativeAd
import kotlinx.coroutines.CoroutineScope

/**
 * variant is never read; showNative's result is returned to the caller unchanged.
 */
class NativeAdTask(private val variant: Byte, private val ad: NativeAd) : suspend (CoroutineScope) -> Any? {

    // Every variant shows the ad the same way
    override suspend fun invoke(scope: CoroutineScope): Any? = AdsManager.showNative(ad)
}
