package unnamed

import android.util.Log
import android.view.View
import androidx.cardview.widget.CardView
import androidx.lifecycle.MutableLiveData
import com.appodeal.ads.Appodeal
import com.appodeal.ads.BannerView
import com.appodeal.ads.MrecView
import com.appodeal.ads.NativeAd
import com.appodeal.ads.initializing.ApdInitializationCallback
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.gson.Gson
import com.torbera.commons.MyMainActivity
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The ads (Appodeal): the banner and MREC rows of the main screen, interstitials between jobs,
 * and the rewarded ad that earns the free token. Ad types are Appodeal's: 3 interstitial, 64
 * banner, 128 rewarded, 256 MREC, 512 native. Pro users (PurchaseTokenManager.isLoggedIn) get no
 * ads.
 */
/** Wakes the loop that waits on this channel (AdsManager.delayThen). */
fun Channel<Unit>.signal(value: Unit) {
    trySend(value)
}

object AdsManager {
    private const val TAG = "AdsManager"
    /** One free token in this interval, as the tokens sheet states ("1 free token every 60 minutes"). */
    private const val FREE_TOKEN_INTERVAL_MS = 60 * 60 * 1000L

    /** The types initialised and kept loaded. */
    @JvmField
    val prefetchTypes = intArrayOf(
        Appodeal.INTERSTITIAL, Appodeal.BANNER_VIEW, Appodeal.REWARDED_VIDEO, Appodeal.MREC, Appodeal.NATIVE
    )

    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @JvmField
    val backgroundScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // The free token as the tokens sheet shows it.
    /** A rewarded ad is ready to watch. */
    @JvmField
    val mrecVisibleData = MutableLiveData(false)

    /** A rewarded ad is being loaded. */
    @JvmField
    val bannerVisibleData = MutableLiveData(false)

    @JvmField
    val nativeVisibleData = MutableLiveData(false)

    /** Seconds left before the next rewarded ad may show (CounterCoroutine kind 1, CountdownTask). */
    @JvmField
    val adTypeData = MutableLiveData(0)

    @JvmField
    var countdownJob: Job? = null

    @JvmField
    var countdownEnabled = true

    /** Guards [showTimes] and [loadCount]. */
    @JvmField
    val stateLock = Any()

    /** When free tokens were earned, kept for 24 hours (saved under "showTimes"). */
    @JvmField
    var showTimes = ArrayList<Long>()

    @JvmField
    var loadCount = 0

    // Start-up state.
    @JvmField @Volatile var initialized = false
    @JvmField @Volatile var initRunning = false
    @JvmField @Volatile var isSdkStarted = false
    @JvmField @Volatile var canRetryInit = false
    @JvmField @Volatile var consentPending = false

    /** -1 initialisation failed, -3 it failed and cannot be retried; 0 otherwise. */
    @Volatile
    private var sdkInitState = 0

    /** A banner or MREC is loaded and shown (MainActivity then leaves the tokens row alone). */
    @JvmField @Volatile var isLoaded = false

    @JvmField val consentLock = Any()
    @JvmField @Volatile var lastAdCheckAt = 0L
    @JvmField @Volatile var isBusy = false
    @JvmField @Volatile var lastCheckResult: Boolean? = null

    // The ad views and their cards (configureAds): the primary card holds the MREC, the
    // secondary one the banner.
    @JvmField var bannerViewRef: WeakReference<BannerView>? = null
    @JvmField var mrecViewRef: WeakReference<MrecView>? = null
    @JvmField var primaryCardRef: WeakReference<CardView>? = null
    @JvmField var secondaryCardRef: WeakReference<CardView>? = null
    @JvmField var secondaryCardId: Int? = null
    @JvmField var currentAdType: BannerType = BannerType.NONE
    @JvmField var nativeAdInHand: NativeAd? = null
    @JvmField var nativeAd: NativeAd? = null
    @JvmField var bannerPredictedCount = 0
    @JvmField var mrecPredictedCount = 0

    // Load results and times reported by the Appodeal callbacks.
    @JvmField @Volatile var bannerReady = false
    @JvmField @Volatile var bannerExpired = false
    @JvmField @Volatile var bannerShowing = false
    @JvmField @Volatile var bannerLoaded = false
    @JvmField @Volatile var lastBannerShownAt = 0L
    @JvmField var bannerLoadResult: CompletableDeferred<Boolean>? = null
    @JvmField var rewardedLoadResult: CompletableDeferred<Boolean>? = null
    @JvmField var nativeCallback: CompletableDeferred<Boolean>? = null
    @JvmField @Volatile var rewardedLoadedAt = 0L
    @JvmField @Volatile var rewardedExpired = false
    @JvmField @Volatile var rewardedShowStartedAt = 0L
    @JvmField @Volatile var rewardedShownAt = 0L
    @JvmField @Volatile var interstitialShownAt = 0L
    @JvmField @Volatile var interstitialExpired = false

    /** Wakes the loop that waits on an ad type (delayThen), for example when its ad expired. */
    @JvmField
    val typeChannels = HashMap<Int, Channel<Unit>>().apply {
        for (type in prefetchTypes) put(type, Channel(Channel.CONFLATED))
    }

    /** The same wake-up channels under the name the Appodeal callbacks (AdCallbacks) use. */
    @JvmField
    val placementSignals = typeChannels

    @JvmField
    val bannerChannel: Channel<Unit>? = typeChannels[Appodeal.BANNER_VIEW]

    @JvmField
    val mrecNativeChannel: Channel<Unit>? = typeChannels[Appodeal.MREC]

    init {
        try {
            val stored = DialogHelper.prefs.getString("showTimes", null)
            if (!stored.isNullOrEmpty()) {
                val times: List<Long>? = Gson().fromJson(stored, LongListTypeToken().type)
                times?.let { showTimes.addAll(it) }
            }
        } catch (e: Throwable) {
            Log.w(TAG, "Could not read the free-token times", e)
        }
    }

    private fun earnedRecently(): Boolean = synchronized(stateLock) {
        val since = System.currentTimeMillis() - FREE_TOKEN_INTERVAL_MS
        showTimes.any { it >= since }
    }

    /** -4 when a free token was earned in the last 60 minutes, else [sdkInitState]. */
    @JvmStatic
    fun getInitState(): Int = if (earnedRecently()) -4 else sdkInitState

    @JvmStatic
    fun isAdsAllowed(): Boolean = initialized && !PurchaseTokenManager.isLoggedIn()

    @JvmStatic
    fun typeName(type: Int): String = when (type) {
        Appodeal.INTERSTITIAL -> "interstitial"
        Appodeal.BANNER_VIEW -> "banner"
        Appodeal.REWARDED_VIDEO -> "rewarded"
        Appodeal.MREC -> "mrec"
        Appodeal.NATIVE -> "native"
        else -> "type $type"
    }

    @JvmStatic
    fun isLoadedAndShowable(type: Int): Boolean = Appodeal.isLoaded(type) && Appodeal.canShow(type)

    @JvmStatic
    fun isRewardedFresh(): Boolean = !rewardedExpired && Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)

    @JvmStatic
    fun isInterstitialFresh(): Boolean = !interstitialExpired && Appodeal.isLoaded(Appodeal.INTERSTITIAL)

    /** Waits [ms], or less when the loop's channel is woken. */
    suspend fun delayThen(channel: Channel<Unit>?, ms: Long) {
        if (channel == null) {
            delay(ms)
        } else {
            withTimeoutOrNull(ms) { channel.receive() }
        }
    }

    /** Publishes whether a rewarded ad is ready to watch (BackgroundTaskCoroutine kind 16). */
    suspend fun notifyRewardedChanged() {
        withContext(Dispatchers.Main) { BackgroundTaskCoroutine().run(16, isRewardedFresh()) }
    }

    /** Asks for a rewarded ad when none is loaded. */
    suspend fun refreshRewarded() {
        val activity = MyMainActivity.instance ?: return
        withContext(Dispatchers.Main) {
            if (isAdsAllowed() && !Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
                bannerVisibleData.value = true
                Appodeal.cache(activity, Appodeal.REWARDED_VIDEO)
            }
            notifyRewardedChanged()
        }
    }

    suspend fun refreshInterstitial() = cacheIfMissing(Appodeal.INTERSTITIAL)

    suspend fun refreshNative() = cacheIfMissing(Appodeal.NATIVE)

    private suspend fun cacheIfMissing(type: Int) {
        val activity = MyMainActivity.instance ?: return
        withContext(Dispatchers.Main) {
            if (isAdsAllowed() && !Appodeal.isLoaded(type)) Appodeal.cache(activity, type)
        }
    }

    /** Shows the MREC in its card when one is loaded, else hides the card. True when shown. */
    suspend fun refreshMrec(): Boolean = refreshCard()

    suspend fun refreshCard(): Boolean = showInCard(Appodeal.MREC, primaryCardRef)

    /** Shows the banner in its card when one is loaded, else hides the card. True when shown. */
    suspend fun refreshBanner(): Boolean = showInCard(Appodeal.BANNER_VIEW, secondaryCardRef)

    private suspend fun showInCard(type: Int, cardRef: WeakReference<CardView>?): Boolean {
        val activity = MyMainActivity.instance ?: return false
        val shown = isAdsAllowed() && isLoadedAndShowable(type) && showAdOnMain(activity, type)
        withContext(Dispatchers.Main) {
            cardRef?.get()?.visibility = if (shown) View.VISIBLE else View.GONE
            if (!shown) cacheIfMissing(type)
            refreshState()
            // Each pass of the refresh loops (ConnectivityWatcher 1 and 2) posts the free token's
            // loading state again, so that the tokens sheet looks at its 20 s load window anew.
            bannerVisibleData.value = bannerVisibleData.value
        }
        return shown
    }

    /** Plays the rewarded ad once the countdown of [delaySeconds] has run (main thread). */
    suspend fun showRewarded(delaySeconds: Int) {
        if (delaySeconds > 0) {
            @Suppress("UNCHECKED_CAST")
            scope.launch(block = CounterCoroutine(delaySeconds, null, 1) as suspend CoroutineScope.() -> Unit)
            delay(delaySeconds * 1000L)
        }
        val activity = MyMainActivity.instance ?: return
        rewardedShowStartedAt = System.currentTimeMillis()
        if (!showAdOrRefresh(activity)) {
            rewardedShowStartedAt = 0L
            refreshRewarded()
        }
    }

    /** Shows an ad of [type] on the main thread; true when Appodeal showed it. */
    suspend fun showAdOnMain(activity: MyMainActivity, type: Int): Boolean =
        withContext(Dispatchers.Main) { InterstitialShowLoop(type, activity).run() }

    /** An interstitial between jobs, at most one in two minutes (ThrottledShowJob). */
    suspend fun showAd(activity: MyMainActivity): Boolean =
        if (PurchaseTokenManager.isLoggedIn()) false else ThrottledShowJob(activity).execute()

    /** The main activity is going away: its banner and MREC are released. */
    @JvmStatic
    fun pauseAds() {
        Appodeal.destroy(Appodeal.BANNER_VIEW)
        Appodeal.destroy(Appodeal.MREC)
        isLoaded = false
    }

    /** Saves [showTimes] (AdsBackgroundCoroutine kind 5). */
    suspend fun saveRewardState() {
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.IO, AdsBackgroundCoroutine(2, null, 5) as suspend CoroutineScope.() -> Any?)
    }

    /** The rewarded ad was watched to the end: one free token, once in 60 minutes. */
    suspend fun reportRewardedFinished() {
        if (earnedRecently()) return
        BackgroundTaskCoroutine().run(7)
    }

    suspend fun reportRewardedClosed() {
        rewardedShowStartedAt = 0L
        refreshRewarded()
    }

    suspend fun reportRewardedExpired() = refreshRewarded()

    suspend fun reportRewardedShowFailed() = refreshRewarded()

    suspend fun reportRewardedLoaded() {
        bannerVisibleData.value = false
        notifyRewardedChanged()
    }

    suspend fun reportRewardedLoadFailed() {
        bannerVisibleData.value = false
        notifyRewardedChanged()
    }

    /** The loaded ad of [type] was used up. */
    @JvmStatic
    fun markConsumed(type: Int) {
        when (type) {
            Appodeal.REWARDED_VIDEO -> rewardedLoadedAt = 0L
            Appodeal.BANNER_VIEW -> bannerReady = false
        }
        typeChannels[type]?.trySend(Unit)
    }

    /** Recomputes whether a banner or MREC is loaded. */
    @JvmStatic
    fun refreshState() {
        isLoaded = Appodeal.isLoaded(Appodeal.BANNER_VIEW) || Appodeal.isLoaded(Appodeal.MREC)
    }

    @JvmStatic
    fun destroyNativeAd(ad: NativeAd?) {
        try {
            ad?.destroy()
        } catch (e: Throwable) {
            Log.w(TAG, "Failed to destroy a native ad", e)
        }
    }

    @JvmStatic
    fun hideNativeAd() {
        nativeVisibleData.value = false
        nativeAd = null
    }

    /**
     * Remembers the ad views and their cards, starts the Appodeal SDK with the ad types that
     * [adTypes] selects among [prefetchTypes] and asks for the first ads.
     */
    suspend fun configureAds(
        appodealKey: String,
        bannerContainer: CardView?,
        mrecContainer: CardView?,
        mrecViewId: Int,
        nativeViewId: Int,
        bannerViewId: Int,
        adTypes: Int,
        onUsPrivacyString: () -> String,
    ) {
        val activity = MyMainActivity.instance ?: return
        secondaryCardRef = bannerContainer?.let { WeakReference(it) }
        secondaryCardId = bannerContainer?.id
        primaryCardRef = mrecContainer?.let { WeakReference(it) }
        activity.findViewById<BannerView?>(bannerViewId)?.let { bannerViewRef = WeakReference(it) }
        activity.findViewById<MrecView?>(mrecViewId)?.let { mrecViewRef = WeakReference(it) }
        Appodeal.setBannerViewId(bannerViewId)
        Appodeal.setMrecViewId(mrecViewId)
        Log.i(TAG, "US privacy ${onUsPrivacyString()}, native view $nativeViewId, $adTypes types")
        initSdk(appodealKey)
        if (isSdkStarted) {
            refreshRewarded()
            refreshBanner()
            refreshMrec()
        }
    }

    suspend fun initSdk(appodealKey: String = lastKey) {
        val activity = MyMainActivity.instance ?: return
        lastKey = appodealKey
        initRunning = true
        val started = CompletableDeferred<Boolean>()
        withContext(Dispatchers.Main) {
            // The app's listeners: AdCallbacks for the banner and the rewarded ad, CacheHolder for
            // native ads.
            val listener = AdCallbacks()
            Appodeal.setBannerCallbacks(listener)
            Appodeal.setRewardedVideoCallbacks(listener)
            Appodeal.setNativeCallbacks(CacheHolder.KIND_ONE)
            Appodeal.initialize(activity, appodealKey, prefetchTypes.sum(), ApdInitializationCallback { errors ->
                if (!errors.isNullOrEmpty()) errors.forEach { Log.e(TAG, "Appodeal initialization error", it) }
                started.complete(prefetchTypes.any { Appodeal.isInitialized(it) })
            })
        }
        isSdkStarted = started.await()
        initialized = isSdkStarted
        NetworkReachability.initialized = isSdkStarted
        sdkInitState = if (isSdkStarted) 0 else if (canRetryInit) -1 else -3
        initRunning = false
    }

    private var lastKey = ""

    suspend fun reinitSdk() {
        recover()
        initSdk()
    }

    /** Drops every ad and hides the ad rows (AdsBackgroundCoroutine kind 7). */
    suspend fun recover() {
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, AdsBackgroundCoroutine(2, null, 7) as suspend CoroutineScope.() -> Any?)
        isSdkStarted = false
        initialized = false
    }

    /** Starts the ads after consent (the main activity's start-up). */
    suspend fun initialize() {
        if (!PurchaseTokenManager.isLoggedIn()) initSdk()
    }

    /**
     * Asks for the consent information (ConsentRequestCoroutine) and shows the consent form when
     * one is required. True when ads may be requested.
     */
    suspend fun handleConsent(activity: MyMainActivity, appodealKey: String): Boolean {
        lastKey = appodealKey
        val information = UserMessagingPlatform.getConsentInformation(activity)
        val updated = CompletableDeferred<Boolean>()
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, ConsentRequestCoroutine(information, activity, updated, null) as suspend CoroutineScope.() -> Any?)
        if (updated.await() != true) return false
        val formError = withContext(Dispatchers.Main) {
            suspendCancellableCoroutine<FormError?> { continuation ->
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { continuation.resume(it) }
            }
        }
        if (formError != null) Log.w(TAG, "Consent form: ${formError.message}")
        return canShowAdsWithConsent()
    }

    /** ReadEvent kind 0: a validated network that is already up ends the wait at once. */
    @JvmStatic
    fun checkCurrentNetwork(
        completed: java.util.concurrent.atomic.AtomicBoolean,
        manager: android.net.ConnectivityManager,
        holder: kotlin.jvm.internal.Ref.ObjectRef<android.net.ConnectivityManager.NetworkCallback>,
        continuation: kotlinx.coroutines.CancellableContinuation<Unit>,
    ) {
        val validated = try {
            manager.getNetworkCapabilities(manager.activeNetwork)
                ?.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
        } catch (e: Throwable) {
            false
        }
        if (validated) finishConnectivityWait(completed, manager, holder, continuation)
    }

    @JvmStatic
    fun canShowAdsWithConsent(): Boolean =
        MyMainActivity.instance?.let { UserMessagingPlatform.getConsentInformation(it).canRequestAds() } == true

    /** The privacy settings of the help menu: the consent form's privacy options. */
    suspend fun showConsentDialog(activity: MyMainActivity) {
        withContext(Dispatchers.Main) {
            UserMessagingPlatform.showPrivacyOptionsForm(activity, ConsentForm.OnConsentFormDismissedListener { error ->
                if (error != null) DriveUtils.showMessage(error.message ?: "")
            })
        }
    }
}
