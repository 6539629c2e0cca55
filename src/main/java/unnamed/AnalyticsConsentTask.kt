/*
 * Pushes the user's consent choice into Firebase Analytics, then starts ads for non-premium users
 * and refreshes the visible home fragment. Consent errors are swallowed, so the ads setup and the
 * refresh still run; adsInitializing is cleared only after AdsManager.initialize returns and
 * before onAdsReady.
 */
package unnamed

import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torbera.usbtools.MainActivity
import kotlinx.coroutines.CoroutineScope

class AnalyticsConsentTask(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Both conditions must hold; any other consent mode gives DENIED even when AdsManager
            // reports consent.
            val consentGranted =
                ConsentManager.getConsentMode() == AdConsentMode.PERSONALIZED && AdsManager.isConsentGranted()
            val status = if (consentGranted) {
                FirebaseAnalytics.ConsentStatus.GRANTED
            } else {
                FirebaseAnalytics.ConsentStatus.DENIED
            }
            Firebase.analytics.setConsent(
                mapOf(
                    FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to status,
                    FirebaseAnalytics.ConsentType.AD_STORAGE to status,
                    FirebaseAnalytics.ConsentType.AD_USER_DATA to status,
                    FirebaseAnalytics.ConsentType.AD_PERSONALIZATION to status
                )
            )
            // Analytics collection follows the same consent result, while Crashlytics collection
            // is switched on in every case.
            Firebase.analytics.setAnalyticsCollectionEnabled(consentGranted)
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        } catch (e: Throwable) {
            // Consent setup failures are ignored
        }
        if (!PremiumStatus.isPremium()) {
            AdsManager.initialize()
            activity.adsInitializing.set(false)
            activity.onAdsReady()
        }
        val fragment = activity.homeFragment
        // A null or hidden fragment is skipped; updateState gets true only when the reading
        // LiveData holds true, so null counts as false.
        if (fragment != null && fragment.isVisible) {
            fragment.updateState(UsbDeviceManager.readingLiveData.value == true)
            fragment.refreshList()
            fragment.refreshButtons()
        }
    }
}
