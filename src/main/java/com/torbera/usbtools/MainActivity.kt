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
import androidx.activity.EdgeToEdge
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.core.splashscreen.SplashScreen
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
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.aa1
import unnamed.b5
import unnamed.ba1
import unnamed.br
import unnamed.bx
import unnamed.c2
import unnamed.cd1
import unnamed.cq1
import unnamed.d2
import unnamed.d6
import unnamed.da
import unnamed.da1
import unnamed.ec1
import unnamed.f91
import unnamed.fa1
import unnamed.g91
import unnamed.ga1
import unnamed.gc
import unnamed.h91
import unnamed.hk2
import unnamed.hw2
import unnamed.hy1
import unnamed.jw
import unnamed.k8
import unnamed.k91
import unnamed.kh
import unnamed.l21
import unnamed.l52
import unnamed.m8
import unnamed.m91
import unnamed.n91
import unnamed.ng1
import unnamed.no2
import unnamed.nt0
import unnamed.o91
import unnamed.p33
import unnamed.pi2
import unnamed.r21
import unnamed.r91
import unnamed.tt
import unnamed.u91
import unnamed.v10
import unnamed.v90
import unnamed.vq
import unnamed.w01
import unnamed.w1
import unnamed.x01
import unnamed.xd
import unnamed.zw

class MainActivity : MyMainActivity() {

    @Volatile lateinit var tvNoDevice: TextView
    @Volatile lateinit var tvNoDevice2: TextView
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
     * The order matters. Index 0 is USB OTG and 1 is the SD slot, matching hk2.l and the "== 1"
     * checks below.
     */
    val modeNames = arrayOf(
        no2.k(com.torbera.commons.R.string.main_usb_otg),
        no2.k(com.torbera.commons.R.string.main_sd_slot)
    )
    @Volatile var isFirstLaunch = true
    val sdcardObserver = g91(
        this, 0.toByte()
    )
    val usbObserver = g91(
        this, 1.toByte()
    )
    val tokensObserver = g91(
        this, 2.toByte()
    )
    val seStatObserver = g91(
        this, 3.toByte()
    )
    val ejectInProgress = AtomicBoolean(false)
    val pendingJob = AtomicReference<Job?>(null)
    val detectCount = AtomicInteger(0)
    @Volatile var lastUpdateTime = 0L

    var pendingCode: Int? = null
    var lastRequestTime = 0L

    var localeTag: String? = null
    var pendingRecreate = false
    var pendingAction: (() -> Unit)? = null

    val logTag = "MainMenuScroll"
    val scrollSpeed: Byte = 60
    val scrollAttempts: Byte = 3
    val scrollDelayMs: Short = 1500
    var menuScrollRange = 0
    var menuScrollOffset = 0
    var menuScrollListener: ba1? = null
    var backCallback: w1? = null
    val backPressCallback = kh(this, 1.toByte())

    /**
     * While the fragment manager's state is saved, the action is parked in pendingAction and a
     * main-thread post is queued instead of running it now. There is one slot, so a later deferral
     * overwrites an earlier one.
     */
    fun runAfterStateSaved() {
        val action = k91(this, 3.toByte())
        if (supportFragmentManager.isStateSaved) {
            pendingAction = action
            mainHandler.post(h91(
                this, 2.toByte()
            ))
        } else action.invoke()
    }

    /**
     * The activity is recreated only when the locale tag list really changes. An empty tag or the
     * same tag is ignored. If ng1's flag is true, recreation waits for onResume through
     * pendingRecreate.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val tag = ConfigurationCompat.getLocales(newConfig).toLanguageTags()
        if (tag.isEmpty() || tag == localeTag) return
        localeTag = tag
        var t = ng1.t
        if (t == null) {
            t = ng1()
            ng1.t = t
        }
        if (t.c.value == true) {
            pendingRecreate = true
            return
        }
        recreate()
    }

    suspend fun awaitDecorView(): Unit = suspendCancellableCoroutine { k ->
        try {
            val view = window?.decorView
            // Without a decor view the coroutine resumes at once. Otherwise it resumes from a post
            // on the decor view.
            if (view == null) k.resume(Unit)
            else view.post(m91(k, 0.toByte()))
        } catch (e: Throwable) {
            // Exceptions are reported to Crashlytics instead of propagating.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    suspend fun startupSequence() {
        try {
            // The background start-up work is launched only once per process
            if (!l52.d) {
                l52.d = true
                if (!d2.c) {
                    d2.c = true
                    pi2.B(d2.b, null, null, c2(2, null, 0.toByte()), 3)
                }
                pi2.B(hw2.b(v10.c), null, null, m8(2, null), 3)
            }
        } catch (_: Throwable) {
        }
        pi2.Y(v10.c, b5(2, null, 21.toByte()))
        pi2.Y(fa1.a, r91(2, null))
        pi2.Y(v10.c, n91(this, null, 2.toByte()))
        pi2.Y(fa1.a, n91(this, null, 9.toByte()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestFeature has to run before setContentView. The splash screen is installed before
        // super.onCreate.
        window.requestFeature(Window.FEATURE_NO_TITLE)

        val splashScreen = SplashScreen.installSplashScreen(this)

        EdgeToEdge.enable(this)
        super.onCreate(savedInstanceState)
        // Each new activity instance replaces the stored one.
        INSTANCE = this
        setContentView(R.layout.activity_main)

        // bindings
        tvNoDevice2 = findViewById(R.id.tv_no_device)
        tvUsbName = findViewById(R.id.tv_usb_name)
        // tvNoDevice holds the tv_usb_size view, while tvNoDevice2 holds tv_no_device.
        tvNoDevice = findViewById(R.id.tv_usb_size)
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
        ibHelp.setOnClickListener(f91(
            this, 0.toByte()
        ))

        ibStar.setOnClickListener(f91(
            this, 4.toByte()
        ))
        try {
            // Alpha runs from 0.8 to 1.0 and scale from 0.9 to 1.05, each over 1000 ms and then
            // reversed, so one full pulse takes 2 s.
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

        // False keeps the status bar icons light for the dark primary colour.
        insetsController.isAppearanceLightStatusBars = false
        ViewCompat.setOnApplyWindowInsetsListener(rootView, x01(
            rootView, this, 1.toByte()
        ))

        // Set status bar by code
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
            window.navigationBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        } else {
            window.decorView.setOnApplyWindowInsetsListener(l21(
                this, 1.toByte()
            ))
        }
        @Suppress("DEPRECATION")
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false
        @Suppress("DEPRECATION")
        WindowCompat.getInsetsController(window, window.decorView)
            .isAppearanceLightNavigationBars = false

        // FirebaseAppCheck.getInstance needs the default FirebaseApp, so initialization must stay
        // ahead of it.
        FirebaseApp.initializeApp(this@MainActivity.application)

        // The splash stays visible for as long as this condition returns true.
        splashScreen.setKeepOnScreenCondition(w01(
            this, 7.toByte()
        ))

        val appCheck = FirebaseAppCheck.getInstance()
        appCheck.installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory.getInstance())

        this.window.navigationBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        
        btnPickImg.setOnClickListener(xd(
            2.toByte()
        ))
        btnCreateImg.setOnClickListener(f91(
            this, 5.toByte()
        ))
        tokensLayout.setOnClickListener(f91(
            this, 1.toByte()
        ))
        btnEject.setOnClickListener(f91(
            this, 6.toByte()
        ))

        // The API 33+ callback is kept in backCallback so onDestroy can unregister it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backCallback = w1(
                this, 3.toByte()
            )
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                backCallback!!
            )
        } else {
            onBackPressedDispatcher.addCallback(backPressCallback)
        }
        pi2.B(hw2.b(v10.c), null, null, o91(
            this, null, 1.toByte()
        ), 3)
        
        val adapter = bx(
            cd1.e(),
            android.R.layout.simple_spinner_item,
            modeNames,
            7.toByte()
        )

        spinnerMode.adapter = adapter
        // The spinner starts on the mode stored in hk2.l.
        spinnerMode.setSelection(hk2.l.get())
        spinnerMode.onItemSelectedListener = zw(
            this, 5.toByte()
        )
        btnDetectSdcard.setOnClickListener(f91(
            this, 3.toByte()
        ))
        mainView.post(h91(
            this, 1.toByte()
        ))
        // Any cq1 restored by the fragment manager during super.onCreate is dismissed. Errors are
        // handed to jw.a instead of aborting onCreate.
        try {
            cq1().y()
            for (f in supportFragmentManager.fragments) {
                if (f is cq1 && f.isAdded) f.dismissAllowingStateLoss()
            }
        } catch (e: Throwable) {
            jw.a(e)
        }
    }

    override fun onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backCallback?.let { onBackInvokedDispatcher.unregisterOnBackInvokedCallback(it) }
        }
        pi2.B(cd1.d(), null, null, b5(
            2, null, 23.toByte()
        ), 3)
        detachMenuScrollListener()
        // observeForever registrations are not tied to the lifecycle, so they are removed here to
        // stop updates reaching a destroyed activity.
        hk2.m.removeObserver(gc(usbObserver, 7.toByte()))
        hk2.n.removeObserver(gc(sdcardObserver, 7.toByte()))
        vq.f.removeObserver(gc(tokensObserver, 7.toByte()))
        vq.g.removeObserver(gc(seStatObserver, 7.toByte()))
        no2.g?.dismiss()
        no2.g = null
        hk2.g.get()?.dismiss()
        hk2.f.set(false)
        cq1().y()
        for (f in supportFragmentManager.fragments) {
            if (f is cq1 && f.isAdded) f.dismissAllowingStateLoss()
        }
        super.onDestroy()
    }

    companion object {
        @JvmField
        val initialState = 0

    }

    suspend fun handleBackPress() {
        try {
            val top = br.Z0(supportFragmentManager.fragments) as Fragment?
            if (top != null) {
                if (top is k8 && top.isAdded) {
                    if (top.w()) runAfterStateSaved()
                } else if (top.isAdded) {
                    runAfterStateSaved()
                }
            }

            // Wait while pending transactions are still being executed
            while (supportFragmentManager.executePendingTransactions()) {
                // executePendingTransactions returns true while it still ran work. The loop
                // repeats with 100 ms pauses until nothing is left.
                r21.r(p33.x(100, v90.MILLISECONDS))
            }

            if (br.Y0(supportFragmentManager.fragments) is ga1) pi2.Y(v10.c, nt0(2, null, 1.toByte()))
        } catch (e: Throwable) {
            // Errors are logged and not rethrown, so a failed back press never crashes the
            // activity.
            ec1.y("Error handling back press: ", e.message, "MainActivity")

        }
    }

    /**
     * The "has_su" preference is never retested once it is false. When it is true it is checked
     * again, and a failed check clears it so later calls go straight to showNoSuState.
     */
    suspend fun checkSuAccess() {
        if (!no2.h.getBoolean("has_su", false)) {
            showNoSuState()
            return
        }

        if (pi2.Y(v10.c, b5(
            2, null,
            25.toByte()
        )) as Boolean) {
            showSdcardButton()
        } else {
            val editor = no2.h.edit()
            editor.putBoolean("has_su", false)
            editor.apply()
            showNoSuState()
        }
    }

    /**
     * The grant button is shown only in SD slot mode (hk2.l == 1). The detect button is always
     * hidden without su access.
     */
    fun showNoSuState() {
        btnGrantSu.visibility =
            if (hk2.l.get() == 1) View.VISIBLE else View.GONE
        btnGrantSu.setOnClickListener(f91(
            this, 2.toByte()
        ))
        btnDetectSdcard.visibility = View.GONE
    }

    fun showSdcardButton() {
        btnGrantSu.visibility = View.GONE
        if (hk2.l.get() == 1) {
            btnDetectSdcard.visibility = View.VISIBLE
        } else {
            btnDetectSdcard.visibility = View.GONE
        }
    }

    /**
     * The compareAndSet lets only one caller launch while ejectInProgress is true, and this method
     * never clears the flag. A job already held in pendingJob is cancelled when the new one
     * replaces it.
     */
    fun startDeferredJob() {
        if (!d6.k && !vq.d() && ejectInProgress.compareAndSet(false, true)) {
            pendingJob.getAndSet(
                pi2.B(lifecycleScope, null, null, da1(this, null), 3)
            )?.cancel(null)
        }
    }

    /**
     * Calls are throttled to one per 300 ms, and lastRequestTime moves only when a call goes
     * through. With a last request at 10,000 ms, a call at 10,250 returns at once and one at
     * 10,300 proceeds.
     */
    override suspend fun refreshStatus() {
        try {
            if (vq.d() || System.currentTimeMillis() - lastRequestTime < 300L) return
            lastRequestTime = System.currentTimeMillis()
            pi2.Y(fa1.a, u91(this, null, 1.toByte()))
        } catch (_: Throwable) {
        }
    }

    override fun launchMainTask() {
        pi2.B(lifecycleScope, fa1.a, null, aa1(this, null), 2)
    }

    fun attachMenuScrollListener() {
        try {
            if (!::mainView.isInitialized) return
            detachMenuScrollListener()
            if (menuScrollRange <= 0) return
            val scrollView = mainView

            val listener = ba1(
                this,
                SystemClock.uptimeMillis() + scrollDelayMs,
                hy1().also {
                    it.b = -1
                },
                scrollView,
                hy1().also {
                    it.b = scrollSpeed.toInt()
                },
                hy1()
            )

            menuScrollListener = listener
            try {
                scrollView.viewTreeObserver.addOnGlobalLayoutListener(listener)
            } catch (e: Throwable) {
                // The field is cleared so detachMenuScrollListener does not try to remove a
                // listener that was never added.
                menuScrollListener = null
                jw.a(e)
            }
        } catch (e: Throwable) {
            detachMenuScrollListener()
            jw.a(e)
        }
    }

    fun detachMenuScrollListener() {
        try {
            val listener = menuScrollListener ?: return
            // The field is cleared before removal, so a failed removal still leaves no stale
            // reference.
            menuScrollListener = null
            if (::mainView.isInitialized) {
                val observer = mainView.viewTreeObserver
                // A ViewTreeObserver that is no longer alive throws on removal, so it is only used
                // while isAlive is true.
                if (observer.isAlive)
                    observer.removeOnGlobalLayoutListener(listener)
            }
        } catch (e: Throwable) {
            Log.w(logTag, "Could not detach the menu scroll listener", e)
        }
    }

    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Errors from launching are swallowed, so callers get no signal on failure.
     */
    fun runOnLifecycle(k: () -> Unit) {
        try {
            pi2.B(lifecycleScope, null, null, da(
                this, k, null, 25.toByte()
            ), 3)
        } catch (e: Throwable) {
        }
    }

    /**
     * This uses the same single pendingAction slot as runAfterStateSaved, so whichever of the two
     * defers last wins.
     */
    fun showFragment(f: k8) {
        val show = tt(this, f, 10.toByte())
        if (supportFragmentManager.isStateSaved) {
            pendingAction = show
            mainHandler.post(h91(
                this, 0.toByte()
            ))
        } else show.invoke()
    }

    override fun onResume() {
        super.onResume()
        // The tag is recorded on first resume so the first configuration change has a value to
        // compare against.
        if (localeTag == null) {
            localeTag = ConfigurationCompat.getLocales(resources.configuration).toLanguageTags()
        }
        // This runs the recreation deferred in onConfigurationChanged once ng1's flag is no longer
        // true. The return skips observer registration because the activity is being rebuilt.
        if (pendingRecreate) {
            var t = ng1.t
            if (t == null) {
                t = ng1()
                ng1.t = t
            }
            if (t.c.value != true) {
                pendingRecreate = false
                recreate()
                return
            }
        }
        // Re-attach the observers without registering them twice
        hk2.m.removeObserver(gc(usbObserver, 7.toByte()))
        hk2.m.observeForever(gc(usbObserver, 7.toByte()))
        hk2.n.removeObserver(gc(sdcardObserver, 7.toByte()))
        hk2.n.observeForever(gc(sdcardObserver, 7.toByte()))
        vq.f.removeObserver(gc(tokensObserver, 7.toByte()))
        vq.f.observeForever(gc(tokensObserver, 7.toByte()))
        vq.g.removeObserver(gc(seStatObserver, 7.toByte()))
        vq.g.observeForever(gc(seStatObserver, 7.toByte()))
        // The token count is shown only while vq.d() is false. Otherwise the layout is hidden.
        if (!vq.d()) tvTokens.text = vq.f.value.toString()
        else tokensLayout.visibility = View.GONE
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        pi2.B(lifecycleScope,
            null, null, n91(hasFocus, this, null), 3)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val r = Rect()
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
        // The event still goes to super, so the touch reaches the view underneath.
        return super.dispatchTouchEvent(event)
    }

    fun hideKeyboard() {
        // This does nothing when no view has focus.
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
