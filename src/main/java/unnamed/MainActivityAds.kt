package unnamed

import androidx.lifecycle.lifecycleScope
import com.torbera.commons.MyMainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The main activity's ad actions that the tokens sheet calls on it (showPromo is MyMainActivity's member).

/** Plays the rewarded ad that earns the free token. */
fun MyMainActivity.showMrec() {
    lifecycleScope.launch { BackgroundTaskCoroutine().run(2) }
}

/** Called when ads could not be reached: offline gets the no-internet dialog, else the ad-blocker one. */
@Suppress("UNCHECKED_CAST")
fun MyMainActivity.checkAdvAvail() {
    val dialog = if (NetworkReachability.offline) ShowNoInternetDialog(2, null) else AdBlockerDialogCoroutine(2, null)
    lifecycleScope.launch(block = dialog as suspend CoroutineScope.() -> Unit)
}
