package unnamed

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.torbera.usbtools.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The SD-card slot: the root shell is the machine's own `su`; this machine has no SD card. */
@RunWith(RobolectricTestRunner::class)
class SdCardSlotTest {
    @Test
    fun grantSuThenDetectFindsNoCardHere() {
        startFirebase(RuntimeEnvironment.getApplication())
        DialogHelper.prefs.edit().putBoolean("has_su", false).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.spinnerMode.setSelection(1) // the SD slot
        loopUntil { activity.btnGrantSu.visibility == View.VISIBLE }

        activity.btnGrantSu.performClick()
        loopUntil { activity.btnDetectSdcard.visibility == View.VISIBLE }
        assertTrue(DialogHelper.prefs.getBoolean("has_su", false))

        activity.btnDetectSdcard.performClick()
        var alert: AlertDialog? = null
        loopUntil { alert = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }; alert != null }
        assertEquals("No mmcblk devices found", alert!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    /** App statics outlive a Robolectric test: the next start is in USB mode again. */
    @After
    fun usbMode() = UsbDeviceManager.currentMode.set(0)
}
