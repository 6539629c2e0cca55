/*
 * Limits interstitial ad attempts to one per 120 seconds across callers, using the shared
 * AdsManager.lastAdCheckAt timestamp under consentLock. A slot is claimed before showing and
 * handed back if nothing is shown.
 */
package unnamed

import com.torbera.commons.MyMainActivity

class ThrottledShowJob(private val activity: MyMainActivity) {
    suspend fun execute(): Boolean {
        if (!MyMainActivity.isActive) {
            return false
        }
        val attemptTime = System.currentTimeMillis()
        // Checking and claiming happen under one lock, so two concurrent callers cannot both pass
        // the window; with last=10000, an attempt at 100000 returns false.
        val previousTime = synchronized(AdsManager.consentLock) {
            val last = AdsManager.lastAdCheckAt
            if (attemptTime - last < 120_000L) {
                return false
            }
            AdsManager.lastAdCheckAt = attemptTime
            last
        }
        var shown = false
        // Exceptions are swallowed here, leaving shown false.
        runCatching {
            if (AdsManager.isInterstitialFresh()) {
                shown = AdsManager.showAdOnMain(activity, 3)
            }
        }
        // Give the slot back when nothing was shown so the next attempt is not throttled
        if (!shown) {
            synchronized(AdsManager.consentLock) {
                // Restores only if no later attempt has claimed the slot since.
                if (AdsManager.lastAdCheckAt == attemptTime) {
                    AdsManager.lastAdCheckAt = previousTime
                }
            }
        }
        return shown
    }
}
