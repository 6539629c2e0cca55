/*
 * Runs one action chosen by index: it shows an ad or the promo on the current MyMainActivity, or
 * runs StartupTasks.
 */
package unnamed

import com.torbera.commons.MyMainActivity

class MainActivityTask(private val index: Byte) : suspend () -> Unit {

    override suspend fun invoke() {
        // Indexes 0–2 and 4–6 show an ad and 3 shows the promo; when the instance is null, nothing
        // happens. Any other value runs StartupTasks.run(false).
        when (index.toInt()) {
            0, 1, 2, 4, 5, 6 -> {
                val activity = MyMainActivity.instance
                if (activity != null) {
                    AdsManager.showAd(activity)
                }
            }
            3 -> {
                val activity = MyMainActivity.instance
                if (activity != null) {
                    activity.showPromo()
                }
            }
            else -> StartupTasks.run(false)
        }
    }
}
