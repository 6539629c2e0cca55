package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.torbera.commons.MyMainActivity

abstract class BaseFragment : Fragment() {
    abstract fun handleResult(p0: FragmentResult): Any?

    companion object {
        @JvmStatic
        fun getActivityFragmentManager(): FragmentManager?  = try {MyMainActivity.instance?.supportFragmentManager} catch (t :Throwable){null}
        @JvmStatic
        fun findChildFragmentManager() : FragmentManager? = try {getActivityFragmentManager()?.fragments?.lastOrNull { it is BaseFragment }?.childFragmentManager} catch (t :Throwable){null}
    }
}
