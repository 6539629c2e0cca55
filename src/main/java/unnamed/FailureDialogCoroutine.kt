/*
 * Shows a non-cancelable failure alert holding [message] with one OK button, but only when an
 * activity is alive and no other dialog holds UsbDeviceManager's shared progressShowing flag. The
 * flag and dialogRef are shared state: this call takes the flag through compareAndSet, builds the
 * dialog, and hands it to the main dispatcher. If anything throws after the flag was taken, both
 * fields are released so later dialogs are not blocked.
 */
package unnamed

import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.torbera.commons.MyMainActivity
import com.torbera.commons.R
import kotlin.jvm.internal.Ref

class FailureDialogCoroutine(
    private val message: String,
) {

    suspend fun run() {
        // Records whether this call took the flag, so the catch block releases only shared state
        // this call owns.
        val failureDialogShown = Ref.BooleanRef()
        try {
            val activity = MyMainActivity.instance
            // With no usable activity, the flag and dialog reference are cleared anyway, so a
            // later call is not blocked.
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                UsbDeviceManager.progressShowing.set(false)
                UsbDeviceManager.dialogRef.set(null)
                Log.w(UsbDeviceManager.TAG, "Skipping failure dialog because activity is not available")
                return
            }
            // Only one caller can move the flag from false to true; if two failures arrive
            // together, the second sees true and returns without a dialog.
            if (!UsbDeviceManager.progressShowing.compareAndSet(false, true)) {
                return
            }
            failureDialogShown.element = true
            val builder = AlertDialog.Builder(activity, R.style.MyDialogTheme)
                .setCancelable(false)
                .setPositiveButton(DialogHelper.getString2(R.string.common_ok), DialogClickListener2(6))
                .setMessage(message)
                .setOnDismissListener(DialogDismissHandler(2))
                .setOnCancelListener(DialogCancelListener())
            // The builder and the ownership flag go to ShowDialogTask, run on the main dispatcher
            // because Android views must be touched on the UI thread.
            Coroutines.withContext(kotlinx.coroutines.Dispatchers.Main, ShowDialogTask(builder, failureDialogShown, null))
        } catch (e: Throwable) {
            e.printStackTrace()
            // A throw before the flag was taken leaves the other owner's flag and dialog reference
            // untouched.
            if (failureDialogShown.element) {
                UsbDeviceManager.progressShowing.set(false)
                UsbDeviceManager.dialogRef.set(null)
            }
        }
    }
}
