package unnamed

import androidx.fragment.app.Fragment
import com.torbera.commons.MyMainActivity
import kotlinx.coroutines.CoroutineScope

class FragmentActionTask(
    private val fragment: Fragment,
    private val hostActivity: MyMainActivity,
    val mode: Byte
) : suspend (CoroutineScope) -> Unit {

    // Both modes run the same action
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // A fragment that is not a ProgressDialogFragment throws here, and the error is only printed.
            val dialog = fragment as ProgressDialogFragment
            dialog.showDelayed(hostActivity.supportFragmentManager, null)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
