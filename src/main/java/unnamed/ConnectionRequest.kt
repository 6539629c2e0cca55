package unnamed

import com.torbera.commons.MyMainActivity
import kotlin.coroutines.Continuation

/**
 * The rate-us dialog's "No" (showRateUsDialog): with [askAgain] the prompt may come back later,
 * without it the prompt counts as answered ("reviewed"), as the dialog's OK does.
 */
class ConnectionRequest(
    @Suppress("UNUSED_PARAMETER") activity: MyMainActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val askAgain: Boolean,
) : suspend () -> Unit {
    override suspend fun invoke() {
        if (!askAgain) DialogHelper.prefs.edit().putBoolean("reviewed", true).apply()
    }
}
