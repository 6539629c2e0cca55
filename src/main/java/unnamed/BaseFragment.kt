package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.torbera.commons.MyMainActivity

abstract class BaseFragment : Fragment() {
    /** True when the screen may be left now (back, or another screen shown over it). */
    abstract suspend fun handleResult(): Boolean

    companion object {
        @JvmStatic
        fun getActivityFragmentManager(): FragmentManager?  = try {MyMainActivity.instance?.supportFragmentManager} catch (t :Throwable){null}
        @JvmStatic
        fun findChildFragmentManager() : FragmentManager? = try {getActivityFragmentManager()?.fragments?.lastOrNull { it is BaseFragment }?.childFragmentManager} catch (t :Throwable){null}
    }
}
