/*
 * Runs the app's main screen. onCreate binds the views and wires the click, back and spinner
 * handlers. It also styles the system bars and starts Firebase, while startupSequence and several
 * coroutines run numbered background tasks in a fixed order. Device, token and account state
 * arrive through four LiveData observers that onResume registers with observeForever and onDestroy
 * removes. Work that may touch fragments goes through pendingAction and mainHandler once the
 * fragment manager has saved its state. The su preference and UsbDeviceManager.currentMode
 * together decide which of the grant and detect buttons is visible.
 */
package com.torbera.usbtools

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.window.OnBackInvokedDispatcher
import androidx.activity.enableEdgeToEdge
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.firebase.FirebaseApp
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torbera.commons.MixButton
import com.torbera.commons.MyMainActivity
import com.torbera.data.Loader
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.milliseconds
import unnamed.AdsManager
import unnamed.AppUtils
import unnamed.ArchiveExtractCallback
import unnamed.BackInvokedDispatcher
import unnamed.BackPressCallback
import unnamed.BackgroundTaskCoroutine
import unnamed.BaseFragment
import unnamed.CallbackDispatcher3
import unnamed.ClickActionListener3
import unnamed.ConnectivityWatcher
import unnamed.Counter
import unnamed.CrashReporter
import unnamed.DialogHelper
import unnamed.FormatSpinnerAdapter
import unnamed.ImportController
import unnamed.InsetsListener
import unnamed.ItemSelectedListener2
import unnamed.MainActivityCallback
import unnamed.MainActivityClickListener
import unnamed.MainActivityJobs
import unnamed.MainActivityRunnable
import unnamed.MainActivityTasks
import unnamed.MainActivityUiUpdater
import unnamed.MainMenuFragment
import unnamed.NetworkReachability
import unnamed.ObserverWrapper
import unnamed.ProgressDialogFragment
import unnamed.PurchaseTokenManager
import unnamed.ScrollToBottomListener
import unnamed.SwitchTaskFunction
import unnamed.TaskDispatchRunnable
import unnamed.UsbDeviceManager
import unnamed.TokensBottomSheetFragment
import unnamed.AdInitCoroutine
import unnamed.refreshAgeSafety

/**
 * The overrides startDeferredJob, showPromo, refreshStatus and launchMainTask are hooks of
 * MyMainActivity, so when they run is decided by that superclass.
 */
class MainActivity : MyMainActivity() {

    /**
     * Each view reference is assigned once in onCreate, and reading one earlier throws
     * UninitializedPropertyAccessException. That is why the scroll-listener helpers test mainView
     * with isInitialized.
     */
    @Volatile lateinit var tvNoDevice: TextView
    @Volatile lateinit var tvUsbSize: TextView
    @Volatile lateinit var tvUsbName: TextView
    @Volatile lateinit var tvTokens: TextView
    @Volatile lateinit var tvSeStat: TextView
    @Volatile lateinit var tvRwMode: TextView
    @Volatile lateinit var tokensLayout: LinearLayout
    @Volatile lateinit var usbInfoLayout: Group
    @Volatile lateinit var sdcardInfoLayout: Group
    @Volatile lateinit var ivUsbImage: ImageView
    @Volatile lateinit var ibHelp: ImageButton
    @Volatile lateinit var ibStar: ImageButton
    @Volatile lateinit var btnEject: MixButton
    @Volatile lateinit var modeLayout: CardView
    @Volatile lateinit var btnGrantSu: MixButton
    @Volatile lateinit var btnPickImg: MixButton
    @Volatile lateinit var btnCreateImg: MixButton
    @Volatile lateinit var btnDetectSdcard: MixButton
    @Volatile lateinit var spinnerMode: Spinner
    @Volatile lateinit var mainView: ScrollView
    /**
     * The order matters. Index 0 is USB OTG and 1 is the SD slot, matching
     * UsbDeviceManager.currentMode and the "== 1"
     * checks below.
     */
    val modeNames = arrayOf(
        DialogHelper.getString2(com.torbera.commons.R.string.main_usb_otg),
        DialogHelper.getString2(com.torbera.commons.R.string.main_sd_slot)
    )
    @JvmField @Volatile var isFirstLaunch = true
    /**
     * The four callbacks share this activity and differ only by their byte argument. onResume
     * pairs sdcard with deviceCountLiveData, usb with readingLiveData, tokens with tokenBalance
     * and seStat with accountIdLive.
     */
    val sdcardObserver = MainActivityCallback(
        this, 0.toByte()
    )
    @JvmField val usbObserver = MainActivityCallback(
        this, 1.toByte()
    )
    val tokensObserver = MainActivityCallback(
        this, 2.toByte()
    )
    val seStatObserver = MainActivityCallback(
        this, 3.toByte()
    )
    /**
     * Set to true by the first startDeferredJob call that passes its other checks. While it stays
     * true, later calls launch nothing.
     */
    val ejectInProgress = AtomicBoolean(false)
    /**
     * Holds the job launched by startDeferredJob. getAndSet swaps in the new job and cancels
     * whichever job was stored before.
     */
    val pendingJob = AtomicReference<Job?>(null)
    val detectCount = AtomicInteger(0)
    @Volatile var lastUpdateTime = 0L

    @JvmField var pendingCode: Int? = null
    /**
     * Wall-clock time of the last banner refresh in refreshStatus, used for its 300 ms throttle.
     */
    var lastRequestTime = 0L

    /**
     * Comma-separated language-tag list of the current locales. It stays null until the first
     * onResume or configuration change fills it.
     */
    var localeTag: String? = null
    /**
     * Set when a locale change arrives while ImportController is loading, so that onResume
     * performs the recreate later.
     */
    var pendingRecreate = false
    /**
     * Work parked by runAfterStateSaved or showFragment while the fragment manager's state is
     * saved. A second deferral before the posted runnable runs overwrites the first.
     */
    @JvmField var pendingAction: (() -> Any?)? = null

    val logTag = "MainMenuScroll"
    val scrollSpeed: Byte = 60
    @JvmField val scrollAttempts: Byte = 3
    /**
     * Added to SystemClock.uptimeMillis() when attachMenuScrollListener builds its listener, so an
     * uptime of 20,000 gives the listener 21,500.
     */
    val scrollDelayMs: Short = 1500
    /**
     * attachMenuScrollListener returns without adding a listener while this is zero or negative.
     */
    @JvmField var menuScrollRange = 0
    @JvmField var menuScrollOffset = 0
    var menuScrollListener: ScrollToBottomListener? = null
    /**
     * Only set on API 33 and later, and onDestroy unregisters this same instance.
     */
    var backCallback: BackInvokedDispatcher? = null
    val backPressCallback = BackPressCallback(this, 1.toByte())

    /**
     * Builds the update action first, then either runs it at once or parks it. Parking happens
     * after onSaveInstanceState, when ordinary fragment commits are rejected: the action goes into
     * pendingAction and a MainActivityRunnable is posted to the main looper.
     */
    fun runAfterStateSaved() {
        val action = MainActivityUiUpdater(this, 3.toByte())
        if (supportFragmentManager.isStateSaved) {
            pendingAction = action
            mainHandler.post(MainActivityRunnable(
                this, 2.toByte()
            ))
        } else action.invoke()
    }

    /**
     * The activity is recreated only when the locale tag list really changes. An empty tag or the
     * same tag is ignored. If ImportController's loading flag is true, recreation waits for
     * onResume through
     * pendingRecreate.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // toLanguageTags lists every locale in priority order, so reordering languages
        // (en-US,de-DE becoming de-DE,en-US) also counts as a change.
        val tag = ConfigurationCompat.getLocales(newConfig).toLanguageTags()
        if (tag.isEmpty() || tag == localeTag) return
        localeTag = tag
        // The ImportController singleton is created on first use so its loading flag can be read.
        // A null flag value is not true, so it lets recreate() run.
        var t = ImportController.instance
        if (t == null) {
            t = ImportController()
            ImportController.instance = t
        }
        if (t.loading.value == true) {
            pendingRecreate = true
            return
        }
        recreate()
    }

    /**
     * Suspends until a runnable posted to the decor view runs, or resumes at once when there is no
     * window or decor view. Exceptions thrown while posting are recorded to Crashlytics.
     */
    suspend fun awaitDecorView(): Unit = suspendCancellableCoroutine { k ->
        try {
            val view = window?.decorView
            if (view == null) k.resume(Unit)
            else view.post { k.resume(Unit) }
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Runs in the caller's coroutine. The two lifecycleScope loops it starts end with the
     * activity, while the Loader work runs on its own scope.
     */
    suspend fun startupSequence() {
        try {
            // The background start-up work is launched only once per process
            if (!Loader.initialized) {
                // The flag is set before the launches, so a second activity instance in the same
                // process skips them even while the first launch is still running.
                Loader.initialized = true
                if (!NetworkReachability.checked) {
                    NetworkReachability.checked = true
                    @Suppress("UNCHECKED_CAST")
                    NetworkReachability.scope.launch(block = ConnectivityWatcher(2, null, 0.toByte()) as suspend CoroutineScope.() -> Unit)
                }
                // This scope is not tied to the activity, so native loading continues after the
                // activity is destroyed.
                CoroutineScope(Dispatchers.IO).launch { Loader.loadNative() }
            }
        } catch (_: Throwable) {
        }
        // The banner and card refresh loops (ConnectivityWatcher 1 and 2) serve this activity's ad rows.
        @Suppress("UNCHECKED_CAST")
        for (mode in 1..2) lifecycleScope.launch(block = ConnectivityWatcher(2, null, mode.toByte()) as suspend CoroutineScope.() -> Unit)
        // Each withContext suspends until its block finishes. Task 21, the age-safety refresh,
        // task 2 and task 9 therefore run strictly one after another, alternating between IO and
        // Main.
        withContext(Dispatchers.IO) { BackgroundTaskCoroutine().run(21) }
        withContext(Dispatchers.Main) { refreshAgeSafety(this@MainActivity) }
        withContext(Dispatchers.IO) { MainActivityTasks(2, this@MainActivity).run() }
        withContext(Dispatchers.Main) { MainActivityTasks(9, this@MainActivity).run() }
    }

    /**
     * requestFeature must come before setContentView, and installSplashScreen must come before
     * super.onCreate, so these first calls cannot move below the bindings.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        window.requestFeature(Window.FEATURE_NO_TITLE)

        val splashScreen = installSplashScreen()

        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        instance = this
        setContentView(R.layout.activity_main)

        // bindings
        tvNoDevice = findViewById(R.id.tv_no_device)
        tvUsbName = findViewById(R.id.tv_usb_name)
        tvUsbSize = findViewById(R.id.tv_usb_size)
        usbInfoLayout = findViewById(R.id.usb_info_layout)
        sdcardInfoLayout = findViewById(R.id.sdcard_info_layout)
        ivUsbImage = findViewById(R.id.iv_usb_image)
        ibHelp = findViewById(R.id.ib_help)
        ibStar = findViewById(R.id.ib_star)
        tokensLayout = findViewById(R.id.tokens_layout)
        tvTokens = findViewById(R.id.tv_tokens)
        mainView = findViewById(R.id.main_view)
        btnEject = findViewById(R.id.btnEject)
        modeLayout = findViewById(R.id.mode_layout)
        btnGrantSu = findViewById(R.id.btn_grant_su)
        btnPickImg = findViewById(R.id.btn_pick_img)
        btnCreateImg = findViewById(R.id.btn_create_img)
        btnDetectSdcard = findViewById(R.id.btn_detect_sdcard)
        spinnerMode = findViewById(R.id.mode_spinner)
        tvRwMode = findViewById(R.id.tv_rw_mode)
        tvSeStat = findViewById(R.id.tv_se_stat)
        ibHelp.setOnClickListener(MainActivityClickListener(
            this, 0.toByte()
        ))

        ibStar.setOnClickListener(MainActivityClickListener(
            this, 4.toByte()
        ))
        try {
            // Both animators run 1000 ms and reverse forever, so the star completes one full pulse
            // every 2000 ms. It fades between 0.8 and 1.0 alpha and scales between 0.9 and 1.05.
            val alpha = ObjectAnimator.ofFloat(ibStar, View.ALPHA, 0.8f, 1.0f).apply {
                duration = 1000
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
            }
            val scX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.9f, 1.05f)
            val scY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.9f, 1.05f)
            val scale = ObjectAnimator.ofPropertyValuesHolder(ibStar, scX, scY).apply {
                duration = 1000
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
            }
            AnimatorSet().apply {
                playTogether(alpha, scale)
                start()
            }
        } catch (_: Throwable) {
            // the star animation is cosmetic; failures are ignored
        }


        val rootView = findViewById<View>(R.id.mainLayout)
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)

        // A false value asks for light status-bar icons, which suit the dark primary-colored
        // background.
        insetsController.isAppearanceLightStatusBars = false
        ViewCompat.setOnApplyWindowInsetsListener(rootView, ArchiveExtractCallback(
            rootView, this, 1.toByte()
        ))

        // Set status bar by code
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
            window.navigationBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        } else {
            window.decorView.setOnApplyWindowInsetsListener(InsetsListener(
                this, 1.toByte()
            ))
        }
        @Suppress("DEPRECATION")
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false
        @Suppress("DEPRECATION")
        WindowCompat.getInsetsController(window, window.decorView)
            .isAppearanceLightNavigationBars = false

        // installAppCheckProviderFactory below needs the default FirebaseApp, so initializeApp has
        // to run before FirebaseAppCheck.getInstance.
        FirebaseApp.initializeApp(this@MainActivity.application)

        // The splash screen stays visible for as long as this condition returns true.
        splashScreen.setKeepOnScreenCondition(CallbackDispatcher3(
            this, 7.toByte()
        ))

        val appCheck = FirebaseAppCheck.getInstance()
        appCheck.installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory.getInstance())

        this.window.navigationBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        
        btnPickImg.setOnClickListener(ClickActionListener3(
            2.toByte()
        ))
        btnCreateImg.setOnClickListener(MainActivityClickListener(
            this, 5.toByte()
        ))
        tokensLayout.setOnClickListener(MainActivityClickListener(
            this, 1.toByte()
        ))
        btnEject.setOnClickListener(MainActivityClickListener(
            this, 6.toByte()
        ))

        // API 33 and later use the platform back-invoked dispatcher, which onDestroy unregisters.
        // Older versions use the AndroidX OnBackPressedDispatcher with backPressCallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backCallback = BackInvokedDispatcher(
                this, 3.toByte()
            )
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                backCallback!!
            )
        } else {
            onBackPressedDispatcher.addCallback(backPressCallback)
        }
        // This scope is not bound to the lifecycle, so job 1 is not cancelled when the activity is
        // destroyed.
        CoroutineScope(Dispatchers.IO).launch {
            MainActivityJobs(1, this@MainActivity).run()
        }
        
        // modeNames supplies the two rows, so the selected position doubles as the currentMode
        // value (0 or 1).
        val adapter = FormatSpinnerAdapter(
            AppUtils.requireApplication(),
            android.R.layout.simple_spinner_item,
            modeNames,
            7.toByte()
        )

        spinnerMode.adapter = adapter
        // The spinner starts on the mode stored in UsbDeviceManager.currentMode.
        spinnerMode.setSelection(UsbDeviceManager.currentMode.get())
        spinnerMode.onItemSelectedListener = ItemSelectedListener2(
            this, 5.toByte()
        )
        btnDetectSdcard.setOnClickListener(MainActivityClickListener(
            this, 3.toByte()
        ))
        // Posting to mainView makes the runnable run on the UI thread after onCreate has returned.
        mainView.post(MainActivityRunnable(
            this, 1.toByte()
        ))
        // Any ProgressDialogFragment restored by the fragment manager during super.onCreate is
        // dismissed. Errors are handed to CrashReporter.report instead of aborting onCreate.
        try {
            ProgressDialogFragment().reset()
            for (f in supportFragmentManager.fragments) {
                if (f is ProgressDialogFragment && f.isAdded) f.dismissAllowingStateLoss()
            }
        } catch (e: Throwable) {
            CrashReporter.report(e)
        }
    }

    /**
     * observeForever registrations have no lifecycle owner, so they are removed here, or the
     * LiveData objects would keep this activity reachable. Task 23 is launched on the app scope
     * because lifecycleScope is cancelled during destruction.
     */
    override fun onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backCallback?.let { onBackInvokedDispatcher.unregisterOnBackInvokedCallback(it) }
        }
        AppUtils.getAppScope().launch { BackgroundTaskCoroutine().run(23) }
        detachMenuScrollListener()
        UsbDeviceManager.readingLiveData.removeObserver(ObserverWrapper(usbObserver, 7))
        UsbDeviceManager.deviceCountLiveData.removeObserver(ObserverWrapper(sdcardObserver, 7))
        PurchaseTokenManager.tokenBalance.removeObserver(ObserverWrapper(tokensObserver, 7))
        PurchaseTokenManager.accountIdLive.removeObserver(ObserverWrapper(seStatObserver, 7))
        // The shared dialog reference is cleared after dismissing, so nothing later dismisses a
        // dialog from this destroyed activity through it.
        DialogHelper.currentDialog?.dismiss()
        DialogHelper.currentDialog = null
        UsbDeviceManager.dialogRef.get()?.dismiss()
        UsbDeviceManager.progressShowing.set(false)
        ProgressDialogFragment().reset()
        for (f in supportFragmentManager.fragments) {
            if (f is ProgressDialogFragment && f.isAdded) f.dismissAllowingStateLoss()
        }
        super.onDestroy()
    }

    companion object {
        @JvmField
        val initialState = 0

    }

    /**
     * The last entry in fragments is treated as the top. A BaseFragment triggers the update action
     * only when handleResult returns true, and any other added fragment triggers it
     * unconditionally.
     */
    suspend fun handleBackPress() {
        try {
            val top = supportFragmentManager.fragments.lastOrNull()
            if (top != null) {
                if (top is BaseFragment && top.isAdded) {
                    if (top.handleResult()) runAfterStateSaved()
                } else if (top.isAdded) {
                    runAfterStateSaved()
                }
            }

            // Wait while pending transactions are still being executed
            while (supportFragmentManager.executePendingTransactions()) {
                // executePendingTransactions returns true when it ran something, so the loop waits
                // in 100 ms steps until a call finds nothing pending.
                delay(100.milliseconds)
            }

            // last() on an empty list throws NoSuchElementException, which the catch below logs.
            // Task 1 runs only when the main menu ends up on top.
            if (supportFragmentManager.fragments.last() is MainMenuFragment) withContext(Dispatchers.IO) { BackgroundTaskCoroutine().run(1) }
        } catch (e: Throwable) {
            Log.e("MainActivity", "Error handling back press: " + e.message)

        }
    }

    /**
     * A false or missing has_su preference shows the no-su state without running the IO check.
     * When task 25 reports false, the flag is cleared so later calls skip the check too.
     */
    suspend fun checkSuAccess() {
        if (!DialogHelper.prefs.getBoolean("has_su", false)) {
            showNoSuState()
            return
        }

        if (withContext(Dispatchers.IO) { BackgroundTaskCoroutine().run(25) } as Boolean) {
            showSdcardButton()
        } else {
            val editor = DialogHelper.prefs.edit()
            editor.putBoolean("has_su", false)
            editor.apply()
            showNoSuState()
        }
    }

    /**
     * The grant button is shown only in SD slot mode (UsbDeviceManager.currentMode == 1). The detect button is always
     * hidden without su access.
     */
    fun showNoSuState() {
        btnGrantSu.visibility =
            if (UsbDeviceManager.currentMode.get() == 1) View.VISIBLE else View.GONE
        // The click listener is replaced on every call, so repeated calls still leave exactly one
        // listener.
        btnGrantSu.setOnClickListener(MainActivityClickListener(
            this, 2.toByte()
        ))
        btnDetectSdcard.visibility = View.GONE
    }

    /**
     * Used once su access is confirmed. The grant button is always hidden and the detect button
     * appears only in SD slot mode (1), so in USB OTG mode (0) both are gone.
     */
    fun showSdcardButton() {
        btnGrantSu.visibility = View.GONE
        if (UsbDeviceManager.currentMode.get() == 1) {
            btnDetectSdcard.visibility = View.VISIBLE
        } else {
            btnDetectSdcard.visibility = View.GONE
        }
    }

    override fun startDeferredJob() {
        // All three conditions must hold: no ad loaded, no logged-in user, and ejectInProgress
        // switching from false to true. Because compareAndSet is evaluated last, the flag is
        // claimed only when the first two pass.
        if (!AdsManager.isLoaded && !PurchaseTokenManager.isLoggedIn() && ejectInProgress.compareAndSet(false, true)) {
            pendingJob.getAndSet(
                lifecycleScope.launch { AdInitCoroutine(this@MainActivity) }
            )?.cancel(null)
        }
    }

    override fun showPromo() {
        TokensBottomSheetFragment().show(supportFragmentManager, "TokensBottomSheetFragment")
    }

    override suspend fun refreshStatus() {
        try {
            // Logged-in users never refresh, and others get at most one refresh per 300 ms. With
            // lastRequestTime at 10,000, a call at 10,250 returns early and one at 10,300
            // refreshes.
            if (PurchaseTokenManager.isLoggedIn() || System.currentTimeMillis() - lastRequestTime < 300L) return
            lastRequestTime = System.currentTimeMillis()
            withContext(Dispatchers.Main) { AdsManager.refreshBanner() }
        } catch (_: Throwable) {
        }
    }

    override fun launchMainTask() {
        // Runs on lifecycleScope with Dispatchers.Main, so job 2 is cancelled if the activity is
        // destroyed.
        lifecycleScope.launch(Dispatchers.Main) { MainActivityJobs(2, this@MainActivity).run() }
    }

    /**
     * Any earlier listener is detached first, so menuScrollListener holds at most one registered
     * global-layout listener.
     */
    fun attachMenuScrollListener() {
        try {
            if (!::mainView.isInitialized) return
            detachMenuScrollListener()
            if (menuScrollRange <= 0) return
            val scrollView = mainView

            // Receives a deadline scrollDelayMs ahead of now in uptime, a Counter starting at -1,
            // the scroll view, a Counter starting at scrollSpeed (60) and a fresh Counter.
            val listener = ScrollToBottomListener(
                this,
                SystemClock.uptimeMillis() + scrollDelayMs,
                Counter().also {
                    it.value = -1
                },
                scrollView,
                Counter().also {
                    it.value = scrollSpeed.toInt()
                },
                Counter()
            )

            menuScrollListener = listener
            // If registration fails, the field is cleared so that detachMenuScrollListener does
            // not try to remove a listener that was never added.
            try {
                scrollView.viewTreeObserver.addOnGlobalLayoutListener(listener)
            } catch (e: Throwable) {
                menuScrollListener = null
                CrashReporter.report(e)
            }
        } catch (e: Throwable) {
            detachMenuScrollListener()
            CrashReporter.report(e)
        }
    }

    /**
     * The field is cleared before removal, so a failed removal leaves no stale reference. A dead
     * ViewTreeObserver is skipped because calling it throws IllegalStateException.
     */
    fun detachMenuScrollListener() {
        try {
            val listener = menuScrollListener ?: return
            menuScrollListener = null
            if (::mainView.isInitialized) {
                val observer = mainView.viewTreeObserver
                if (observer.isAlive)
                    observer.removeOnGlobalLayoutListener(listener)
            }
        } catch (e: Throwable) {
            Log.w(logTag, "Could not detach the menu scroll listener", e)
        }
    }

    /**
     * Property initializers run at construction, so this handler exists before onCreate. It always
     * delivers to the main looper, whatever thread posts.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * lifecycleScope cancels this work when the activity is destroyed. Exceptions thrown while
     * launching are swallowed.
     */
    fun runOnLifecycle(k: () -> Any?) {
        try {
            lifecycleScope.launch { TaskDispatchRunnable(this@MainActivity, k, 25.toByte()).run() }
        } catch (e: Throwable) {
        }
    }

    /**
     * Uses the same deferral as runAfterStateSaved, but with MainActivityRunnable code 0 and an
     * action that carries the fragment.
     */
    fun showFragment(f: BaseFragment) {
        val show = SwitchTaskFunction(this, f, 10.toByte())
        if (supportFragmentManager.isStateSaved) {
            pendingAction = show
            mainHandler.post(MainActivityRunnable(
                this, 0.toByte()
            ))
        } else show.invoke()
    }

    override fun onResume() {
        super.onResume()
        // Records the current locale list on first resume so onConfigurationChanged can tell a
        // real change from a repeat.
        if (localeTag == null) {
            localeTag = ConfigurationCompat.getLocales(resources.configuration).toLanguageTags()
        }
        // This runs the recreation deferred in onConfigurationChanged once ImportController's loading flag is no longer
        // true. The return skips observer registration because the activity is being rebuilt.
        if (pendingRecreate) {
            var t = ImportController.instance
            if (t == null) {
                t = ImportController()
                ImportController.instance = t
            }
            // If loading is still true, the flag stays set and the observers below are registered
            // normally. The next onResume checks again.
            if (t.loading.value != true) {
                pendingRecreate = false
                recreate()
                return
            }
        }
        // Re-attach the observers without registering them twice
        UsbDeviceManager.readingLiveData.removeObserver(ObserverWrapper(usbObserver, 7))
        UsbDeviceManager.readingLiveData.observeForever(ObserverWrapper(usbObserver, 7))
        UsbDeviceManager.deviceCountLiveData.removeObserver(ObserverWrapper(sdcardObserver, 7))
        UsbDeviceManager.deviceCountLiveData.observeForever(ObserverWrapper(sdcardObserver, 7))
        PurchaseTokenManager.tokenBalance.removeObserver(ObserverWrapper(tokensObserver, 7))
        PurchaseTokenManager.tokenBalance.observeForever(ObserverWrapper(tokensObserver, 7))
        PurchaseTokenManager.accountIdLive.removeObserver(ObserverWrapper(seStatObserver, 7))
        PurchaseTokenManager.accountIdLive.observeForever(ObserverWrapper(seStatObserver, 7))
        // The token count is shown only while PurchaseTokenManager.isLoggedIn() is false.
        // Otherwise the layout is hidden.
        if (!PurchaseTokenManager.isLoggedIn()) tvTokens.text = PurchaseTokenManager.tokenBalance.value.toString()
        else tokensLayout.visibility = View.GONE
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // A coroutine is launched for every focus change, gained or lost, and task 15 receives
        // hasFocus.
        lifecycleScope.launch { MainActivityTasks(15, this@MainActivity, hasFocus).run() }
    }

    /**
     * Only ACTION_DOWN is inspected, and the event is always passed on to super, so the touch
     * still reaches the view under it.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val r = Rect()
                // The visible rect and rawX/rawY are both screen coordinates. A field spanning y
                // 200 to 320 keeps focus for a tap at y 250 and loses it for a tap at y 400.
                v.getGlobalVisibleRect(r)
                // Clear focus and hide the keyboard when the
                // touch lands outside the field that has focus
                if (!r.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    v.clearFocus()
                    val imm = v.context.getSystemService(INPUT_METHOD_SERVICE)
                            as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Returns at once when no view has focus. Each step has its own try, so a failed clearFocus
     * still lets the keyboard be hidden. The as? cast yields null instead of throwing if the
     * service has another type.
     */
    fun hideKeyboard() {
        val view = currentFocus ?: return
        try {
            view.clearFocus()
        } catch (_: Throwable) {
            // ignore: not critical
        }

        val imm = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
        try {
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        } catch (_: Throwable) {
            // ignore: not critical
        }
    }
}
