package com.torbera.usbtools

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import android.window.OnBackInvokedCallback
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentManager
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.MainMenuFragment
import unnamed.ProgressDialogFragment
import unnamed.UsbDriveHost

/**
 * Starts the app as a phone would (Robolectric launches MainActivity) and prints what the screen
 * shows. -Dusb.drive.image=<file> names a disk image attached as a USB drive before the start;
 * -Dusbtools.press=<card id, e.g. card_format> presses that menu card, prints its screen once loaded, presses
 * back and prints the menu again.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        // The phone's user plugs the drive in first: -Dusb.drive.image=<file> names its disk image.
        UsbDriveHost.attach(RuntimeEnvironment.getApplication())?.let { println("USB drive attached: " + it.productName) }
        val activity = launch()
        settle { activity.supportFragmentManager.fragments.lastOrNull() is MainMenuFragment && !loading(activity.supportFragmentManager) }
        print(activity)
        val card = System.getProperty("usbtools.press") ?: return
        val id = activity.resources.getIdentifier(card, "id", activity.packageName)
        println("\n> press $card")
        activity.findViewById<View>(id).performClick()
        // The pressed screen has loaded once no loading dialog (ProgressDialogFragment) is left on it.
        settle { activity.supportFragmentManager.fragments.lastOrNull() !is MainMenuFragment && !loading(activity.supportFragmentManager) }
        print(activity)
        println("\n> back")
        pressBack(activity)
        settle { activity.supportFragmentManager.fragments.lastOrNull() is MainMenuFragment }
        print(activity)
    }

    private fun loading(manager: FragmentManager): Boolean =
        manager.fragments.any { it is ProgressDialogFragment || loading(it.childFragmentManager) }

    private fun print(activity: MainActivity) {
        println("== Screen: " + activity.supportFragmentManager.fragments.lastOrNull()?.javaClass?.simpleName)
        show(activity.window.decorView)
    }

    private fun show(view: View) {
        if (!view.isShown) return
        val name = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        when (view) {
            is Spinner -> println("[spinner $name] " + (0 until (view.adapter?.count ?: 0))
                .joinToString(" | ") { (if (it == view.selectedItemPosition) "*" else "") + view.adapter.getItem(it) })
            is CardView -> if (name?.startsWith("card_") == true) {
                println("[card $name] " + texts(view).joinToString(" "))
                return
            }
            is ImageButton -> println("[image button $name]")
            is TextView -> if (view.text.isNotBlank()) println("[${if (view.isClickable) "button" else "text"} $name] ${view.text}")
        }
        if (view is ViewGroup && view !is Spinner) for (i in 0 until view.childCount) show(view.getChildAt(i))
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        /** Launches MainActivity as the phone's launcher does. */
        fun launch(): MainActivity {
            // The phone's package manager turns the manifest's android:enableOnBackInvokedCallback
            // into this flag (ApplicationInfo.PRIVATE_FLAG_EXT_ENABLE_ON_BACK_INVOKED_CALLBACK);
            // Robolectric's manifest parser leaves it out.
            val info = RuntimeEnvironment.getApplication().applicationInfo
            info.javaClass.getField("privateFlagsExt").run { setInt(info, getInt(info) or 8) }
            return Robolectric.buildActivity(MainActivity::class.java).setup().get()
        }

        /** Runs the main looper (its clock too) and the background threads until done() or 30 s. */
        fun settle(done: () -> Boolean) {
            repeat(300) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
                Thread.sleep(10)
                if (done()) {
                    shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
                    // Still done a second later: not the gap between one step and the next.
                    if (done()) return
                }
            }
        }

        /** Back as the phone's system does it: the window's top back callback is invoked. */
        fun pressBack(activity: MainActivity) {
            val root = View::class.java.getMethod("getViewRootImpl").invoke(activity.window.decorView)
            val dispatcher = root.javaClass.getMethod("getOnBackInvokedDispatcher").invoke(root)
            (dispatcher.javaClass.getMethod("getTopCallback").invoke(dispatcher) as OnBackInvokedCallback).onBackInvoked()
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
