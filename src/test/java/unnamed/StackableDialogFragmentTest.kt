package unnamed

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.torbera.usbtools.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StackableDialogFragmentTest {
    class Dialog : StackableDialogFragment() {
        override fun getLayoutId() = R.layout.progress_dialog
    }

    @Test
    fun aDialogOpenedAboveAnotherNarrowsTheOneBelow() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val below = Dialog()
        below.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        val res = activity.resources
        val step = res.getDimension(R.dimen.dialog_stack_width_inset).toInt()
        assertEquals(1, below.stackIndex)
        assertEquals(0, below.getStackInset(R.dimen.dialog_stack_width_inset))

        Dialog().show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(step, below.getStackInset(R.dimen.dialog_stack_width_inset))
        below.dismissAll()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, below.getStackInset(R.dimen.dialog_stack_width_inset))
    }
}
