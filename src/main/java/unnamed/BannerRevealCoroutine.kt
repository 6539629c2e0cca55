/*
 * Shows the secondary ad card and then asks AdsManager to display the banner, keeping the shared
 * AdsManager state up to date. The card is found through a weak reference, or by its stored view
 * id as a fallback. If the card was hidden, it is collapsed to zero height, made visible and
 * handed to a posted DispatchingRunnable. The coroutine then waits before requesting the ad. A
 * successful show updates the timestamp and flags and notifies the channel for type 64.
 */
package unnamed

import android.os.SystemClock
import android.util.Log
import android.view.View
import androidx.cardview.widget.CardView
import com.torbera.commons.MyMainActivity
import java.lang.ref.WeakReference
import kotlin.time.Duration.Companion.milliseconds

/**
 * Раскрывает карточку-контейнер баннера и пытается показать баннер.
 * Возвращает, удалось ли показать баннер; при неудаче скрывает баннер, если он не был виден раньше.
 */
suspend fun bannerReveal(activity: MyMainActivity, animateCard: Boolean): Boolean {
    // When the weak reference has been cleared, the card is looked up by id and re-cached. If
    // neither yields a view, the function returns false before touching the banner.
    val card = AdsManager.secondaryCardRef?.get()
        ?: AdsManager.secondaryCardId?.let { id ->
            activity.findViewById<CardView>(id)?.also { view ->
                AdsManager.secondaryCardRef = WeakReference(view)
            }
        }
        ?: return false

    val cardWasVisible = card.visibility == View.VISIBLE
    val banner = AdsManager.bannerViewRef?.get()
    val bannerWasVisible = banner?.visibility == View.VISIBLE
    banner?.visibility = View.VISIBLE

    if (!cardWasVisible) {
        val layoutParams = card.layoutParams
        if (layoutParams == null) {
            card.visibility = View.VISIBLE
        } else {
            run setup@{
                try {
                    // Setting the height to zero before making the card visible means it first
                    // appears collapsed, before the posted runnable runs.
                    layoutParams.height = 0
                    card.layoutParams = layoutParams
                    card.visibility = View.VISIBLE
                } catch (error: Throwable) {
                    Log.e("AdsManager", "animateViewHeightToWrapContent setup failed", error)
                    card.visibility = View.VISIBLE
                    AdsManager.settleCardHeight(layoutParams, card)
                    return@setup
                }
                val viewRef = WeakReference<View?>(card)
                card.post(DispatchingRunnable(viewRef, layoutParams, card, 5.toByte()))
            }
        }
        // The 600 ms wait only applies when the card was hidden on entry.
        kotlinx.coroutines.delay(600.milliseconds)
    }

    val loaded = AdsManager.showAdOnMain(activity, 64)
    if (loaded) {
        AdsManager.lastBannerShownAt = SystemClock.elapsedRealtime()
        AdsManager.bannerLoaded = false
        AdsManager.bannerShowing = true
        AdsManager.typeChannels.get(64)?.process(Unit)
    } else if (!bannerWasVisible) {
        banner?.visibility = View.GONE
    }
    return loaded
}
