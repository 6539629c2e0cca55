package unnamed

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.torbera.usbtools.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The main screen's buttons, by kind: 0 help, 1 and 7 to 10 the tokens row (the kinds that
 * MainActivityTasks sets on it after the billing set-up), 2 grant su, 3 detect the SD card,
 * 4 write a review, 5 create an image file, 6 eject.
 */
class MainActivityClickListener(private val activity: MainActivity, private val kind: Byte) : View.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View?) {
        when (kind.toInt()) {
            0 -> HelpDialog.show(activity)
            2 -> activity.lifecycleScope.launch {
                // A granted root shell is remembered in "has_su", which checkSuAccess reads.
                val status = withContext(Dispatchers.IO) { BackgroundTaskCoroutine().run(22) }
                if (status == RootStatus.ROOTED_GRANTED) {
                    DialogHelper.prefs.edit().putBoolean("has_su", true).apply()
                    activity.showSdcardButton()
                } else {
                    DriveUtils.showMessage(DialogHelper.getString2(com.torbera.commons.R.string.common_permission_not_granted))
                }
            }
            3 -> activity.lifecycleScope.launch { FileSystemJob().mountSdcard(activity) }
            4 -> activity.lifecycleScope.launch {
                (MainActivityActions(activity, null, 3) as suspend () -> Unit).invoke()
            }
            5 -> CreateFileSystemDialog().also {
                it.multiStepCoroutine = MultiStepCoroutine(activity, null, 8)
            }.show(activity.supportFragmentManager, CreateFileSystemDialog::class.java.name)
            6 -> UsbDeviceManager.performEjectActions()
            else -> TokensBottomSheetFragment().show(activity.supportFragmentManager, "TokensBottomSheetFragment")
        }
    }
}
