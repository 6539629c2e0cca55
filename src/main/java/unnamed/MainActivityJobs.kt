package unnamed

import com.torbera.data.Loader
import com.torbera.usbtools.MainActivity

/**
 * The main activity's own steps, by kind: 0 handles a back press, 1 is the start-up step that
 * onCreate runs on the IO dispatcher (it loads the native loader library and then ends the splash
 * screen), and 2 rechecks root access for the SD-slot buttons.
 */
class MainActivityJobs(private val kind: Byte, private val activity: MainActivity) {
    suspend fun run() {
        when (kind.toInt()) {
            // Back on the main menu counts toward the double press that exits (MainActivityTasks
            // 1); back on any other screen closes that screen.
            0 -> if (activity.supportFragmentManager.fragments.lastOrNull() is MainMenuFragment) {
                MainActivityTasks(1, activity).run()
            } else {
                activity.handleBackPress()
            }
            1 -> try {
                // USB set-up (transport, receiver) and the first look for an attached drive.
                UsbDeviceManager.initUsbMode(activity)
                Loader.mGetApplication = MainActivityUiUpdater(activity, 4)
                Loader.loadNativeLibrary()
            } finally {
                activity.isFirstLaunch = false
            }
            else -> activity.checkSuAccess()
        }
    }
}
