/*
 * Runs one of a numbered set of suspend tasks: ad refresh and display, reward bookkeeping,
 * visibility flags, billing readiness, age checks, root checks and import status. The class can
 * itself be launched as a coroutine body: invoke wraps run(kind) in a suspend lambda and starts it
 * with the caller's continuation. Tasks 2 and 6 share AdsManager.showTimes, and task 6 also
 * updates loadCount; both tasks touch this state only under AdsManager.stateLock. Most branches
 * fall through to return Unit, and only a few return a value.
 */
package unnamed

import com.torbera.commons.MyMainActivity
import com.torbera.commons.R
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

// Runs one of the shared suspend tasks, selected by index.
class BackgroundTaskCoroutine(private val kind: Int = 0) : Function2<CoroutineScope, Continuation<Any?>, Any?> {

    /** The Java callers' form: a suspend lambda that runs task [kind] when launched. */
    @Suppress("UNUSED_PARAMETER")
    constructor(arity: Int, completion: Continuation<*>?, kind: Byte) : this(kind.toInt())

    /**
     * Starts the task without a dispatcher hop. If run finishes without suspending, its value is
     * returned here; otherwise COROUTINE_SUSPENDED is returned and completion later receives the
     * result.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? =
        suspend { run(kind) }.startCoroutineUninterceptedOrReturn(completion)

    /**
     * Only indices 16, 17 and the fallback branch read enabled. Runs started through invoke leave
     * it false, so they hide both visibility flags and show the missing-system message.
     */
    suspend fun run(
        index: Int,
        enabled: Boolean = false
    ): Any? {
        when (index) {
            0 -> {
                return AdsManager.refreshMrec()
            }
            1 -> {
                return AdsManager.refreshMrec()
            }
            2 -> {
                val now = System.currentTimeMillis()
                val lastShow = synchronized(AdsManager.stateLock) {
                    AdsManager.showTimes.lastOrNull() ?: 0L
                }
                // Gives whole seconds since the last show. For example, a show 1,400 ms ago gives
                // 1, so adaptedDelay becomes 2. With no recorded show, lastShow is 0 and the delay
                // stays 0.
                val delaySec = (now - lastShow) / 1000
                val adaptedDelay = if (lastShow > 0 && delaySec < 3L) {
                    (3L - delaySec).toInt()
                } else 0
                withContext(Dispatchers.Main) {
                    AdsManager.showRewarded(adaptedDelay)
                }
            }
            3, 4, 5, 8, 9 -> {
                AdsManager.refreshRewarded()
            }
            6 -> {
                // withContext suspends until the counter lambda finishes on the main thread, so
                // the toast and bookkeeping below run only after it.
                @Suppress("UNCHECKED_CAST")
                withContext(Dispatchers.Main, CounterCoroutine(1, null, 2) as suspend CoroutineScope.() -> Any?)
                val ctx = AppUtils.requireApplication()
                // Toast failures are swallowed, so the reward is still recorded below.
                try {
                    DriveUtils.showToast(ctx, ctx.getString(R.string.common_you_have_earned_1_token), R.drawable.ic_token, 1)
                } catch (e: Throwable) {}
                // The count and the timestamp list change together under the lock that task 2
                // reads, so task 2 never sees a half-applied reward.
                synchronized(AdsManager.stateLock) {
                    AdsManager.loadCount++
                    AdsManager.showTimes.add(System.currentTimeMillis())
                    // Keep only the show times of the last 24 hours
                    AdsManager.showTimes = ArrayList(AdsManager.showTimes.filter { it >= System.currentTimeMillis() - 24 * 60 * 60 * 1000L })
                }
                // Saving is launched on AdsManager.scope rather than awaited, so this task can
                // return before the state is persisted.
                AdsManager.scope.launch {
                    AdsManager.saveRewardState()
                }
            }
            7 -> withContext(Dispatchers.Main) {
                // Runs task 6 through a fresh instance, which works because run never reads kind.
                BackgroundTaskCoroutine().run(6)
            }
            10, 11, 12, 13, 14 -> AdsManager.refreshInterstitial()
            15 -> AdsManager.refreshNative()
            16 -> {
                // A null balance counts as 0. For example, with enabled true a balance of 4 shows
                // the MREC, while a balance of 5 hides it.
                val visible = enabled && (PurchaseTokenManager.tokenBalance.value ?: 0) < 5
                // Writes only when the value differs, avoiding a redundant update.
                if (AdsManager.mrecVisibleData.value != visible) {
                    AdsManager.mrecVisibleData.value = visible
                }
            }
            17 -> {
                if (AdsManager.nativeVisibleData.value != enabled) {
                    AdsManager.nativeVisibleData.value = enabled
                }
            }
            18 -> {
                delay(200)
                // Creates and registers a controller if none exists yet.
                var vm = ImportController.instance
                if (vm == null) {
                    vm = ImportController()
                    ImportController.instance = vm
                }
                // A null loading value counts as not loading, so the host status is refreshed.
                if (vm.loading.value != true) {
                    try {
                        val host = MyMainActivity.instance
                        if (host != null) {
                            host.refreshStatus()
                        }
                    } catch (e: Throwable) {
                    }
                }
            }
            19 -> {
                // Polls every 100 ms with no upper bound, so the task returns only once the client
                // reports ready.
                while (!BillingManager.getClient().isReady) {
                    delay(100)
                }
                return true
            }
            20 -> return AgeSafetyManager.checkUserAccessSync()
            21 -> try {
                AgeSafetyManager.initialize(AppUtils.requireApplication())
                val signalsResult = withTimeoutOrNull(5000) {
                    AgeSafetyManager.checkUserAccessSync()
                }
                // A null result means the 5,000 ms timeout elapsed, and any thrown error likewise
                // falls back to the adult default with its message.
                if (signalsResult == null) {
                    AgeSafetyManager.applyAdultDefault("Timeout reached")
                }
            } catch (t: Throwable) {
                AgeSafetyManager.applyAdultDefault(t.message.orEmpty())
            }
            22 -> return RootShell.checkRootStatus()
            23 -> AdsManager.pauseAds()
            24 -> delay(100)
            25, 27 -> return RootShell.hasRootAccess()
            // Suspends in 3,000 ms steps for as long as the device reports online, then returns.
            26 -> while (NetworkReachability.isOnline) delay(3000)
            28 -> ImportController.instance?.progressDialog()?.invokeCancel()
            else -> {
                // Any unlisted index shows the missing-system message unless enabled is true, then
                // always shows the success dialog.
                if (!enabled) {
                    DriveUtils.showMessage(DialogHelper.getString2(R.string.ps2_import_vcd_system_still_missing))
                }
                DialogHelper.showSuccessDialog(null, 3)
            }
        }
        return Unit
    }

}
