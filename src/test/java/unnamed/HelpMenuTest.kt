package unnamed

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.viewpager2.widget.ViewPager2
import com.torbera.commons.BrowserActivity
import com.torbera.commons.OtgTutorialActivity
import com.torbera.commons.R
import com.torbera.data.OutOfDateDialog
import com.torbera.usbtools.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The help menu, the OTG tutorial, the review prompt and the out-of-date dialog. */
@RunWith(RobolectricTestRunner::class)
class HelpMenuTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun clickInHelp(activity: MainActivity, button: Int) {
        activity.findViewById<View>(com.torbera.usbtools.R.id.ib_help).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
        idle()
    }

    @Test
    fun helpButtonsOpenTheTutorialThePolicyAndTheContactPage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val shadow = shadowOf(activity)

        clickInHelp(activity, R.id.btnOtgTutorial)
        assertEquals(OtgTutorialActivity::class.java.name, shadow.nextStartedActivity.component!!.className)

        clickInHelp(activity, R.id.btnPrivacyPolicy)
        val policy = shadow.nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, policy.component!!.className)
        assertEquals(HelpDialog.PRIVACY_POLICY_URL, policy.getStringExtra("url"))
        val browser = Robolectric.buildActivity(BrowserActivity::class.java, policy).setup().get()
        idle()
        assertEquals(HelpDialog.PRIVACY_POLICY_URL, shadowOf(browser.findViewById<WebView>(R.id.activity_main_webview)).lastLoadedUrl)

        // Privacy settings: the consent host has no privacy options form, and the code says so.
        clickInHelp(activity, R.id.btnPrivacySettings)
        loopUntil { ShadowToast.shownToastCount() > 0 }
        val toast = ShadowToast.getTextOfLatestToast() ?: ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text
        assertEquals("No privacy options form is available.", toast.toString())

        clickInHelp(activity, R.id.btnContactSupport)
        val chooser = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val contact = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, contact.action)

        clickInHelp(activity, R.id.btnOK)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun tutorialShowsFourPagesWithArrowsAndDoneClosesIt() {
        val activity = Robolectric.buildActivity(OtgTutorialActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager_tutorial)
        val left = activity.findViewById<ImageView>(R.id.image_arrow_left)
        val right = activity.findViewById<ImageView>(R.id.image_arrow_right)
        assertEquals(4, pager.adapter!!.itemCount)
        assertEquals(View.GONE, left.visibility)

        right.performClick()
        idle()
        assertEquals(1, pager.currentItem)
        assertEquals(View.VISIBLE, left.visibility)
        pager.setCurrentItem(3, false)
        idle()
        assertEquals(View.GONE, right.visibility)

        activity.findViewById<View>(R.id.button_done).performClick()
        assertTrue(activity.isFinishing)
        assertFalse(DialogHelper.prefs.getBoolean("show_otg_tutorial", true))
    }

    @Test
    fun starOpensTheReviewPromptAndRecordsIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(com.torbera.usbtools.R.id.ib_star).performClick()
        repeat(20) { idle(); Thread.sleep(20) }
        assertEquals(1, DialogHelper.prefs.getInt("review_attempt_count", 0))
        assertTrue(DialogHelper.prefs.getLong("last_review_request_time", 0L) > 0L)
    }

    @Test
    fun outOfDateDialogOffersCancelOnlyWhenTheUpdateIsNotForced() {
        // The start hands the loader its application (Loader.mGetApplication).
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val app = RuntimeEnvironment.getApplication()
        for (force in listOf(false, true)) {
            // The start's own out-of-date check may have queued its dialog already.
            idle()
            shadowOf(app).clearNextStartedActivities()
            showOutOfDateDialog(null, force)
            // The start's own check runs in the background and may queue its dialog at any time: take the last one.
            val intent = generateSequence { shadowOf(app).nextStartedActivity }.last()
            val dialog = Robolectric.buildActivity(OutOfDateDialog::class.java, intent).setup().get()
            assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.btn_update).visibility)
            assertEquals(if (force) View.GONE else View.VISIBLE, dialog.findViewById<View>(R.id.btn_cancel).visibility)
            assertEquals(if (force) View.VISIBLE else View.GONE, dialog.findViewById<View>(R.id.txt_shutdown).visibility)
        }
    }
}
