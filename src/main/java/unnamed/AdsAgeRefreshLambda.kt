/*
 * Applies the user's age-safety ad settings to Appodeal and then starts the activity's deferred
 * job. It also shows a rewarded ad, or signals that the rewarded ad must change, and clears the
 * MREC visibility flag afterwards. It can also show a rate-us alert while the activity is still
 * alive.
 */
package unnamed

import android.util.Log

import com.appodeal.ads.Appodeal
import com.torbera.commons.MyMainActivity
import com.torbera.commons.R

internal suspend fun refreshAgeSafety(activity: MyMainActivity) {
    AgeSafetyManager.checkUserAccessSync()
    // Only contextual targeting counts as safe for children, and that one flag sets both
    // child-directed treatment and non-personalized ads.
    val isSafeForChildren = AgeSafetyManager.getAdsDecision() == TargetingMode.CONTEXTUAL
    Appodeal.setChildDirectedTreatment(isSafeForChildren)
    Appodeal.setNonPersonalized(isSafeForChildren)
    Log.i("AdsManager", "AdsManager age safety refreshed: isSafeForChildren=$isSafeForChildren")
    // The deferred job starts only after both Appodeal settings have been applied.
    activity.startDeferredJob()
}

internal suspend fun showAdOrRefresh(activity: MyMainActivity): Boolean {
    var result: Boolean
    try {
        // A stale rewarded ad is never shown: listeners are notified and the result is false.
        if (!AdsManager.isRewardedFresh()) {
            AdsManager.notifyRewardedChanged()
            result = false
        } else {
            val resultAdShown: Boolean = AdsManager.showAdOnMain(activity, 128)
            result = resultAdShown
        }
    } catch (e: Throwable) {
        // Any throwable from showing is reported and becomes false; if reporting itself throws,
        // the MREC flag is still cleared before rethrowing.
        try {
            CrashReporter.report(e)
            result = false
        } catch (inner: Throwable) {
            AdsManager.mrecVisibleData.value = false
            throw inner
        }
    }
    // Runs on every normal exit, whether the ad was shown, skipped or failed.
    AdsManager.mrecVisibleData.value = false
    return result
}

internal suspend fun showRateUsDialog(activity: MyMainActivity, rateFlag: Boolean): Boolean {
    // Returns false without showing the alert once the activity is finishing or destroyed.
    if (!activity.isFinishing && !activity.isDestroyed) {
        val title = DialogHelper.getString2(R.string.common_rate_us_title)
        val message = DialogHelper.getString2(R.string.common_rate_us_msg)
        val noText = DialogHelper.getString2(R.string.common_no)
        val okText = DialogHelper.getString2(R.string.common_ok)
        // The alert gets two callbacks: this MainActivityActions of kind 6 and a ConnectionRequest
        // carrying rateFlag.
        val activityAction = MainActivityActions(activity, null, 6.toByte())
        val connectionRequest = ConnectionRequest(activity, null, rateFlag)
        @Suppress("UNCHECKED_CAST")
        DialogHelper.showAlert(
            DialogHelper.INSTANCE,
            title,
            message,
            okText,
            noText,
            activityAction,
            connectionRequest as Function1<Any?, Any?>,
            null, null, null, 0
        )
        return true
    }
    return false
}
