/*
 * Runs one of several UI callbacks chosen by the task byte, casting the untyped constructor
 * arguments to the receiver and argument types that branch expects. The caller must pass the pair
 * matching the byte, or the cast throws ClassCastException. The branches hide the soft keyboard
 * from dialogs, start a purchase, switch the visible fragment, swap storage info layouts or fill
 * status text. Keyboard branches return the nullable Boolean from hideSoftInputFromWindow; the
 * rest return Unit.
 */
package unnamed

import android.content.Context
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.android.billingclient.api.ProductDetails
import com.torbera.commons.MyMainActivity
import com.torbera.usbtools.MainActivity
import com.torbera.usbtools.R

/**
 * The task byte picks the branch, and `this` and `method` are typed Any? so one class can carry
 * whichever pair that branch casts them to.
 */
class SwitchTaskFunction(val `this`: Any?, val method: Any?, val task: Byte) : Function0<Any?> {
   @Suppress("UNCHECKED_CAST")
   override fun invoke(): Any?  {
      // The app's kinds (2, 4, 7, 10, 11, 12); every other byte goes to the last branch.
      when (task.toInt()) {
         2 -> {
            val dialog = `this` as PartitionDialog
            val view = method as View
            // Both inputs lose focus so neither field keeps the cursor once the keyboard is
            // hidden.
            dialog.volumeLabelInput.clearFocus()
            dialog.sizeInput.clearFocus()
            // The safe cast and the null-safe context yield null rather than throwing, so this
            // branch returns null when the dialog has no context.
            val manager = dialog.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            // The window token comes from the passed view and the flags are 0.
            return manager?.hideSoftInputFromWindow(view.windowToken, 0)
         }
         // FormatPartitionDialog's focus handler (the partition manager's format dialog).
         4 -> {
            val dialog = `this` as FormatPartitionDialog
            val view = method as View
            dialog.volumeLabelEdit.clearFocus()
            val manager = dialog.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            return manager?.hideSoftInputFromWindow(view.windowToken, 0)
         }
         7 -> {
            val activity: MyMainActivity = `this` as MyMainActivity
            val productDetails: ProductDetails = method as ProductDetails
            // This branch is reached after the parental gate; the log records that before the
            // billing flow starts.
            Log.i("IAP", "Parental gate passed, proceeding with purchase")
            BillingManager.launchPurchaseFlow(activity, productDetails)
            return Unit
         }
         10 -> {
            val activity = `this` as MainActivity
            val fragment: Fragment = method as BaseFragment
            // A finishing or destroyed activity skips all fragment work but still returns Unit.
            if (!activity.isFinishing && !activity.isDestroyed) {
               activity.detachMenuScrollListener()
               // The scroll position is saved only when leaving MainMenuFragment. It must be read
               // before the reset below, or it would always be 0.
               if (activity.supportFragmentManager.fragments.lastOrNull() is MainMenuFragment) {
                  try {
                     if (activity.findViewById<View?>(R.id.main_view) != null) {
                        val childAt = activity.mainView.getChildAt(0)
                        if (childAt != null) {
                           // For example, scrollY 480 over a child 2000 high stores 480 here and
                           // 2000 below.
                           activity.menuScrollRange = activity.mainView.scrollY
                           activity.menuScrollOffset = childAt.height
                        }
                     }
                  } catch (e: Throwable) {
                     // Both values are zeroed together so a failed read never leaves a
                     // half-updated pair.
                     activity.menuScrollRange = 0
                     activity.menuScrollOffset = 0
                     CrashReporter.report(e)
                  }
               }
               try {
                  if (activity.findViewById<View?>(R.id.main_view) != null) {
                     activity.hideKeyboard()
                     activity.mainView.scrollTo(0, 0)
                  }
               } catch (e: Throwable) {
                  CrashReporter.report(e)
               }
               val transaction = activity.supportFragmentManager.beginTransaction()
               // Reordering lets the manager run the hide and add below as one optimized step.
               transaction.setReorderingAllowed(true)
               transaction.setCustomAnimations(R.anim.fragment_enter_forward, R.anim.fragment_exit_forward,
                  R.anim.fragment_enter_back, R.anim.fragment_exit_back)
               // The last fragment in the manager's list is hidden, not removed, so it stays added
               // and keeps its state.
               val current = activity.supportFragmentManager.fragments.lastOrNull()
               if (current != null && current.isAdded) {
                  transaction.hide(current)
               }
               // Adding a fragment that is already added would throw IllegalStateException, so it
               // is only added once.
               if (!fragment.isAdded) {
                  transaction.add(R.id.fragment_container_view, fragment)
               }
               // This commit does not throw if the activity has already saved its state, at the
               // cost that the change can be lost.
               transaction.commitAllowingStateLoss()
            }
            return Unit
         }

         11 -> {
            val storageType = `this` as StorageType
            val activity = method as MainActivity
            // Any type other than SDCARD shows the USB layout.
            if (storageType == StorageType.SDCARD) {
               activity.usbInfoLayout.visibility = View.GONE
               activity.sdcardInfoLayout.visibility = View.VISIBLE
            } else {
               activity.sdcardInfoLayout.visibility = View.GONE
               activity.usbInfoLayout.visibility = View.VISIBLE
            }
            return Unit
         }

         else -> { // 12
            val activity = `this` as MainActivity
            val device = method as SdCardBlockDevice
            // Both labels get a leading space before the word.
            activity.tvSeStat.text = " " + (if (device.selinuxPermissive) "Permissive" else "Enforcing")
            activity.tvRwMode.text = " " + (if (device.isFastRw()) "Fast" else "Slow")
            return Unit
         }
      }
   }
}
