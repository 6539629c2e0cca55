/*
 * Shows an Appodeal ad of the given type, retrying up to three times 500 ms apart, and returns
 * whether it appeared; a shown interstitial or rewarded video stamps its time in AdsManager.
 */
package unnamed

import com.appodeal.ads.Appodeal
import com.torbera.commons.MyMainActivity
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

class InterstitialShowLoop(
    type: Int,
    private val activity: MyMainActivity,
) {
    private val type: Short = type.toShort()

    suspend fun run(): Boolean {
        val adType = type.toInt()
        AdsManager.typeName(adType)
        // Up to three show attempts, 500 ms apart.
        for (attempt in 0 until 3) {
            // A not-ready ad ends the loop immediately instead of waiting.
            if (!AdsManager.isLoadedAndShowable(adType)) {
                return false
            }
            val shown = Appodeal.show(activity, adType)
            if (shown) {
                when (adType) {
                    Appodeal.INTERSTITIAL -> AdsManager.interstitialShownAt = System.currentTimeMillis()
                    Appodeal.REWARDED_VIDEO -> AdsManager.rewardedShownAt = System.currentTimeMillis()
                }
                return true
            }
            // No pause after the final failed attempt.
            if (attempt < 3 - 1) {
                delay(500.milliseconds)
            }
        }
        return false
    }
}
