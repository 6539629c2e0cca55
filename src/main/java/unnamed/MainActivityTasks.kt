/*
 * Runs one of several MainActivity actions, chosen by the stage byte given at construction:
 * back-press exit handling, cache cleanup, token and ad visibility, billing setup, delayed ad
 * checks and USB mode switching. Stages start one another. Stage 13 waits for the first launch to
 * finish, then starts stage 12. Stage 9 sets up billing with a stage 5 instance as its result
 * listener, and launches stage 7 for a delayed check. The enabled field is state kept on one
 * instance: stage 5 overwrites it from its input and stage 15 reads it.
 */
package unnamed

import android.view.View
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import com.torbera.usbtools.MainActivity
import com.torbera.usbtools.R
import java.io.File
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements suspend (CoroutineScope) -> Unit, so an instance can be passed as a coroutine block.
 * enabled defaults to false unless the caller supplies it.
 */
class MainActivityTasks(private val stage: Byte, private val activity: MainActivity, private var enabled: Boolean = false) :
    suspend (CoroutineScope) -> Unit {
    /**
     * The scope is ignored and run gets no input, so only stages that don't read input should be
     * started this way.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    /**
     * input is read only by stage 5, which casts it to Boolean.
     */
    suspend fun run(input: Any? = null): Unit {
        // Stage values with no branch, including negative bytes, take the else branch at the end.
        when(stage.toInt()) {
            // Main.immediate runs the block without re-dispatching when the caller is already on
            // the main thread.
            0 -> { withContext(Dispatchers.Main.immediate) { MainActivityJobs(0, activity).run() } }
            1 -> {
                // If the topmost fragment is an attached BaseFragment, its handleResult returning
                // false consumes the back press, so the exit logic below is skipped.
                val topFragment = activity.supportFragmentManager.fragments.lastOrNull()

                if (topFragment is BaseFragment && topFragment.isAdded) {
                    if (!topFragment.handleResult()) return
                }

                // Two presses within 3000 ms exit. For example, a press at 10000 stores 10000, and
                // a press at 12500 differs by 2500 and exits. A press at 14000 would instead
                // differ by 4000, show the hint and store 14000.
                val now = System.currentTimeMillis()
                if (now - activity.lastUpdateTime < 3000) {
                    activity.finish()
                    exitProcess(0)
                } else {
                    DriveUtils.showMessage(
                        DialogHelper.getString2(com.torbera.commons.R.string.main_back_again_to_exit)
                    )
                }
                activity.lastUpdateTime = now
            }
            // Each cleanup step has its own try, so a failure in one still lets the later ones
            // run, and errors are dropped silently.
            2 -> {val cachedir = activity.cacheDir
                try {
                    cachedir.listFiles()?.forEach {
                        // Only regular files are deleted here; directories are left alone.
                        if (it.isFile && (it.name.startsWith("temp-") || it.name.startsWith("defrag_"))) {
                            it.deleteRecursively()
                        }
                    }
                } catch (e: Throwable) { }
                try {
                    val f = File(cachedir, "temp_open")
                    if (f.exists()) f.deleteRecursively()
                } catch (e: Throwable) { }
                try {
                    val f = File(cachedir, "image")
                    if (f.exists()) f.deleteRecursively()
                } catch (e: Throwable) { }
                // This runs only after all three cleanup steps have finished.
                withContext(Dispatchers.Main, AdsBackgroundCoroutine(2, null, 29) as suspend CoroutineScope.() -> Any?)}
            3 -> {activity.refreshStatus()}
            4 -> {activity.refreshStatus()}
            // Stage 5 is the billing-connection listener, and input is whether billing is
            // available. Logged-in users lose the token layout and both ad cards. Everyone else
            // gets the token layout with click action 8, or 9 when billing is unavailable, plus
            // the deferred job.
            5 -> { enabled = input as Boolean
                if (enabled) {
                val loggedIn = PurchaseTokenManager.isLoggedIn()
                if (loggedIn) {
                    activity.tokensLayout.visibility = View.GONE

                    val mrec_card_view = activity.findViewById<CardView>(R.id.mrec_card_view)
                    mrec_card_view.visibility = View.GONE
                    val banner_card_view = activity.findViewById<CardView>(R.id.banner_card_view)
                    banner_card_view.visibility = View.GONE
                } else {
                    activity.tokensLayout.visibility = View.VISIBLE
                    activity.tokensLayout.setOnClickListener(MainActivityClickListener(activity, 8))
                    activity.startDeferredJob()
                }
            } else {
                activity.tokensLayout.visibility = View.VISIBLE
                activity.tokensLayout.setOnClickListener(MainActivityClickListener(activity, 9))
                activity.startDeferredJob()
            }}
            6 -> {activity.refreshStatus()}
            // Waits 10 s. Because delay is cancellable, cancelling the caller's scope in that time
            // skips the check. After the wait, the token layout with click action 10 is shown only
            // if the user is not logged in and no ad has loaded.
            7 -> {delay(10 * 1000)
                if (!PurchaseTokenManager.isLoggedIn()) {
                    if (!AdsManager.isLoaded) {
                        activity.tokensLayout.visibility = View.VISIBLE
                        activity.tokensLayout.setOnClickListener(MainActivityClickListener(activity, 10))
                        activity.startDeferredJob()
                    }
                }}
            8 -> {activity.refreshStatus()}
            // Stage 9 shows the token balance, or hides ads for logged-in users, before billing is
            // set up.
            9 -> {val loggedIn = PurchaseTokenManager.isLoggedIn()

                if (!loggedIn) {
                    val value = PurchaseTokenManager.tokenBalance.value
                    activity.tvTokens.text = value.toString()
                    activity.tokensLayout.visibility = View.VISIBLE
                } else {
                    activity.tokensLayout.visibility = View.GONE

                    val mrec_card_view = activity.findViewById<CardView>(R.id.mrec_card_view)
                    mrec_card_view.visibility = View.GONE
                    val banner_card_view = activity.findViewById<CardView>(R.id.banner_card_view)
                    banner_card_view.visibility = View.GONE
                }
                if (!DialogHelper.isGooglePlayAvailable(AppUtils.requireApplication())) {
                    withContext(Dispatchers.Main, AdsBackgroundCoroutine(2, null, 9) as suspend CoroutineScope.() -> Any?)
                }

                // The coin SKUs are assigned before consumableIds is rebuilt from them.
                // consumableIds is cleared first, so it holds exactly the 5, 10 and 50 coin items,
                // and the ultimate item is not counted as consumable.
                val subsList = arrayListOf("unlimited", "no_ads")
                // This separate instance starts with enabled false, and its stage 5 run sets
                // enabled from the billing result.
                val purchaseListener = MainActivityTasks(5, activity)
                BillingManager.sku5Coins = "item_5_coins"
                BillingManager.sku10Coins = "item_10_coins"
                BillingManager.sku50Coins = "item_50_coins"
                BillingManager.skuUltimate = "item_ultimate_coins"
                BillingManager.subscriptionSkus.addAll(subsList)
                BillingManager.consumableIds.clear()
                BillingManager.consumableIds.addAll(
                    listOfNotNull(BillingManager.sku5Coins, BillingManager.sku10Coins, BillingManager.sku50Coins))

                if (DialogHelper.isGooglePlayAvailable(AppUtils.requireApplication())) {
                    // The bound run receives the connection result as its input.
                    BillingManager.connect(purchaseListener::run)
                } else {
                    // Without Google Play there is no billing connection, so the listener gets false.
                    BillingManager.scope.launch {
                        purchaseListener.run(false)
                    }
                }
                // Launched separately so the 10 s wait in stage 7 doesn't hold up the rest of
                // stage 9.
                activity.lifecycleScope.launch {
                    MainActivityTasks(7,activity).run()
                }

                    // Login state is read again after billing setup has started, and this time
                    // click action 7 is attached.
                    val loggedIn7 = PurchaseTokenManager.isLoggedIn()
                if(loggedIn7) {
                    activity.tokensLayout.visibility = View.GONE

                    val mrec_card_view = activity.findViewById<CardView>(R.id.mrec_card_view)
                    mrec_card_view.visibility = View.GONE
                    val banner_card_view = activity.findViewById<CardView>(R.id.banner_card_view)
                    banner_card_view.visibility = View.GONE
                }
                    else {
                    activity.tokensLayout.visibility = View.VISIBLE
                    activity.tokensLayout.setOnClickListener(MainActivityClickListener(activity, 7))
                }
                    }
            10 -> {activity.refreshStatus()}
            11 -> { withContext(Dispatchers.Main.immediate) { MainActivityJobs(0, activity).run() } }
            12 -> {activity.startupSequence()}
            // Polls every 100 ms and continues only once isFirstLaunch is false. If it never
            // changes, this loops until the coroutine is cancelled.
            13 -> {while (activity.isFirstLaunch) {
                delay(100)
            }
                activity.lifecycleScope.launch {
                    MainActivityJobs(2, activity).run()
                }
                activity.lifecycleScope.launch {
                    MainActivityTasks(12, activity).run()
                }

                // The main menu is added only when no fragments are attached, such as fragments
                // restored after recreation (a dialog such as the attached drive's check is no screen).
                if (activity.supportFragmentManager.fragments.none { it is BaseFragment }) {
                    activity.showFragment(MainMenuFragment())
                }
                // The new IO scope is not tied to the activity's lifecycle, so this task is not
                // cancelled when the activity is destroyed.
                CoroutineScope(Dispatchers.IO).launch {
                    BackgroundTaskCoroutine().run(1)
                }
            }
            // Stage 14 reacts to a mode spinner change. Picking the current mode does nothing. If
            // a device is still active, the spinner is reset to the stored mode and a message is
            // shown.
            14 -> {val current = activity.spinnerMode.selectedItemPosition
                val lastSelected = UsbDeviceManager.currentMode
                if (current == lastSelected.get()) return
                if (UsbDeviceManager.activeDeviceRef.get() != null) {
                    DriveUtils.showMessage(DialogHelper.getString2(com.torbera.commons.R.string.main_please_eject_current_device_first))
                    activity.spinnerMode.setSelection(lastSelected.get())
                    return
                }
                // The new mode is stored before refreshDevices, so the refresh runs after
                // currentMode holds the new value.
                lastSelected.set(activity.spinnerMode.selectedItemPosition)
                UsbDeviceManager.refreshDevices(true)
                val hasSu = DialogHelper.prefs.getBoolean("has_su", false)
                // These three lines set defaults, and the branch below refines them per mode. For
                // example, mode 1 with has_su false shows only the grant button, while mode 1 with
                // has_su true shows only the SD card detect button. Modes outside 0 to 2 keep just
                // these defaults.
                activity.btnGrantSu.visibility = if (!hasSu && lastSelected.get() == 1) View.VISIBLE else View.GONE
                activity.btnPickImg.visibility = if (lastSelected.get() == 2) View.VISIBLE else View.GONE
                activity.btnCreateImg.visibility = if (lastSelected.get() == 2) View.VISIBLE else View.GONE
                when (lastSelected.get()) {
                    0 -> {  activity.btnDetectSdcard.visibility = View.GONE
                        activity.btnPickImg.visibility = View.GONE
                        activity.btnCreateImg.visibility = View.GONE
                        activity.btnGrantSu.visibility = View.GONE
                        // Only mode 0 hides all four buttons and reinitialises USB mode.
                        UsbDeviceManager.initUsbMode(AppUtils.requireApplication()) }
                    1 -> { activity.btnDetectSdcard.visibility = if (hasSu) View.VISIBLE else View.GONE
                        activity.btnGrantSu.visibility = if (!hasSu && lastSelected.get() == 1) View.VISIBLE else View.GONE }
                    2 -> { activity.btnGrantSu.visibility = View.GONE
                        activity.btnDetectSdcard.visibility = View.GONE
                        activity.btnPickImg.visibility = View.VISIBLE
                        activity.btnCreateImg.visibility = View.VISIBLE }
                }
            }


            // Repeats stage 9's balance and ad-card update, but only when this instance's enabled
            // is true.
            15 -> {if (enabled) {
                val loggedIn = PurchaseTokenManager.isLoggedIn()

                if (!loggedIn) {
                    val value = PurchaseTokenManager.tokenBalance.value
                    activity.tvTokens.text = value.toString()
                    activity.tokensLayout.visibility = View.VISIBLE
                } else {
                    activity.tokensLayout.visibility = View.GONE

                    val mrec_card_view = activity.findViewById<CardView>(R.id.mrec_card_view)
                    mrec_card_view.visibility = View.GONE
                    val banner_card_view = activity.findViewById<CardView>(R.id.banner_card_view)
                    banner_card_view.visibility = View.GONE
                }
            }}
            else -> {delay(60 * 1000)
                if (!AdsManager.isLoaded) {
                    if (!PurchaseTokenManager.isLoggedIn()) {
                        activity.startDeferredJob()
                    }
                }}
        }
    }
}
