package unnamed

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.torbera.commons.BrowserActivity
import com.torbera.commons.MyMainActivity
import com.torbera.commons.OtgTutorialActivity
import com.torbera.commons.R
import kotlinx.coroutines.launch

/**
 * The help menu (the main screen's help button): OTG tutorial, privacy policy, privacy settings
 * (the consent form), contact support and OK.
 */
object HelpDialog {
    const val PRIVACY_POLICY_URL = "https://www.appmaker.example/privacy.html"

    @JvmStatic
    fun show(activity: MyMainActivity): AlertDialog {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_help, null)
        val dialog = AlertDialog.Builder(activity, R.style.MyDialogTheme).setView(view).create()
        fun onClick(id: Int, action: () -> Unit) {
            view.findViewById<View>(id).setOnClickListener {
                dialog.dismiss()
                action()
            }
        }
        onClick(R.id.btnOtgTutorial) {
            activity.startActivity(Intent(activity, OtgTutorialActivity::class.java))
        }
        onClick(R.id.btnPrivacyPolicy) {
            activity.startActivity(Intent(activity, BrowserActivity::class.java).putExtra("url", PRIVACY_POLICY_URL))
        }
        onClick(R.id.btnPrivacySettings) {
            activity.lifecycleScope.launch { AdsManager.showConsentDialog(activity) }
        }
        onClick(R.id.btnContactSupport) {
            @Suppress("UNCHECKED_CAST")
            val contact = MainActivityActions(activity as Activity, null, 2) as suspend () -> Unit
            activity.lifecycleScope.launch { contact() }
        }
        onClick(R.id.btnOK) {}
        dialog.show()
        DialogHelper.setAlertDialogWidth(dialog)
        return dialog
    }
}
