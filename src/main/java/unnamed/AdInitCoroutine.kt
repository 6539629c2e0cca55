/*
 * Runs the ad start-up sequence for the main activity. It waits for the decor view, gives an
 * ad-server reachability probe up to 30 seconds, sets child-directed treatment, resolves consent
 * with retries, pushes consent to Firebase Analytics, then configures the ad containers. On failed
 * consent, an unstarted SDK or a thrown error it clears ejectInProgress so a later attempt can
 * begin. A not-logged-in user gets startDeferredJob relaunched, capped by detectCount.
 */
package unnamed

import android.util.Log
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import com.appodeal.ads.Appodeal
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.torbera.usbtools.MainActivity
import com.torbera.usbtools.R
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

private const val TAG = "MainActivity"

internal suspend fun AdInitCoroutine(activity: MainActivity) {
    try {
        activity.awaitDecorView()
        // A null result, including a timeout, only logs a warning, and initialization continues
        // regardless.
        val probed = withTimeoutOrNull(30_000L.milliseconds) {
            NetworkReachability.awaitAdServerReachable()
        }
        if (probed == null) {
            Log.w(TAG, "Ad server probe did not clear in 30000ms; initializing anyway")
        }

        // Apply child-directed treatment before initializing ad SDKs
        Appodeal.setChildDirectedTreatment(AgeSafetyManager.getAdsDecision() == TargetingMode.CONTEXTUAL)

        val apiKey = activity.getString(R.string.appodealKey)
        var canShowAds = AdsManager.handleConsent(activity, apiKey)
        // This allows at most three handleConsent calls in total: fail, wait 1s, fail, wait 1s,
        // fail, then skip.
        var attempt = 0
        // Retry consent resolution up to two more times, one second apart
        while (!canShowAds && attempt < 2) {
            attempt++
            delay(1_000L.milliseconds)
            canShowAds = AdsManager.handleConsent(activity, apiKey)
        }
        if (!canShowAds) {
            Log.w(TAG, "Ad SDK init skipped: consent not resolved after retries")
            // Clearing the flag before returning lets a later trigger start initialization again.
            activity.ejectInProgress.set(false)
            return
        }

        // Apply consent signals to Firebase Analytics
        runCatching {
            // Consent is granted only when targeting is personalized and consent allows ads;
            // otherwise all four types are denied and collection is disabled. runCatching keeps a
            // failure here from stopping ad setup.
            val granted = AgeSafetyManager.getAdsDecision() == TargetingMode.PERSONALIZED && AdsManager.canShowAdsWithConsent()
            val status = if (granted) FirebaseAnalytics.ConsentStatus.GRANTED else FirebaseAnalytics.ConsentStatus.DENIED
            Firebase.analytics.setConsent(
                mapOf(
                    FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to status,
                    FirebaseAnalytics.ConsentType.AD_STORAGE to status,
                    FirebaseAnalytics.ConsentType.AD_USER_DATA to status,
                    FirebaseAnalytics.ConsentType.AD_PERSONALIZATION to status,
                )
            )
            Firebase.analytics.setAnalyticsCollectionEnabled(granted)
        }

        // Configure advertising.
        AdsManager.configureAds(
            appodealKey = activity.getString(R.string.appodealKey),
            bannerContainer = activity.findViewById<CardView>(R.id.banner_card_view),
            mrecContainer = activity.findViewById<CardView>(R.id.mrec_card_view),
            mrecViewId = R.id.appodealMRecView,
            nativeViewId = R.id.appodealNativeView,
            bannerViewId = R.id.appodealBannerView,
            4,
            onUsPrivacyString = { AgeSafetyManager.getUSPrivacyString() },
        )

        if (!AdsManager.isSdkStarted) {
            Log.w(TAG, "Ad SDK init returned without initializing; allowing retry")
            activity.ejectInProgress.set(false)
            // Relaunch the recovery task at most three times
            if (!PurchaseTokenManager.isLoggedIn()) {
                // The counter is not reset here, so relaunches get counts 1, 2 and 3 and the
                // fourth failure sees 4 and gives up.
                if (activity.detectCount.incrementAndGet() > 3) {
                    Log.w(TAG, "Giving up on ad initialization after 3 retries")
                } else {
                    activity.lifecycleScope.launch { activity.startDeferredJob() }
                }
            }
        }
    } catch (t: Throwable) {
        CrashReporter.report(t)
        activity.ejectInProgress.set(false)
    }
}
