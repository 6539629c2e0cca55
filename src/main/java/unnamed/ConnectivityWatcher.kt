/*
 * Runs one of three endless polling loops as a hand-written coroutine state machine, chosen by the
 * LifecycleOwnerKt byte. Mode 0 tracks internet reachability in NetworkReachability, mode 1
 * refreshes the banner ad, and any other value refreshes the card ad. invoke calls create, which
 * copies the byte and stores the scope that invokeSuspend reads, then starts at label 0. Each loop
 * runs while that scope is active. label records whether a resumption carries a check or refresh
 * result (1) or follows a wait (2).
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.torbera.commons.MyMainActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.isActive

/**
 * arity goes straight to SuspendLambdaBase, and create always passes 2.
 */
class ConnectivityWatcher(
    arity: Int,
    completion: Continuation<*>?,
    val LifecycleOwnerKt: Byte,
) : SuspendLambdaBase(arity, completion),
    Function2<CoroutineScope, Continuation<Any?>, Any?> {
    var label: Byte = 0
    /**
     * Set only by create; invokeSuspend casts it to CoroutineScope, so an instance must come from
     * create before it runs.
     */
    var scope: Any? = null

    override fun create(obj: Any?, continuation: Continuation<*>): Continuation<Unit> {
        val connectivityWatcher =
            ConnectivityWatcher(
                2, continuation, LifecycleOwnerKt
            )
        connectivityWatcher.scope = obj
        return connectivityWatcher
    }

    override fun invoke(coroutineScope: CoroutineScope, continuation: Continuation<Any?>): Any? {
        return (create(coroutineScope, continuation) as ConnectivityWatcher)
            .invokeSuspend(Result.success(Unit))
    }

    // Applies the outcome of a reachability check to the shared state.
    private fun onReachabilityChecked(ok: Boolean) {
        // Success resets the failure streak. A failure only counts when AdsManager is idle and its
        // last check also failed, and reachable turns false on the third counted failure: counts 1
        // and 2 keep it true, and 3 makes it false.
        if (ok) {
            NetworkReachability.failureCount = 0
            NetworkReachability.reachable = true
        } else {
            if (!AdsManager.isBusy && AdsManager.lastCheckResult == false) {
                NetworkReachability.failureCount++
            } else {
                NetworkReachability.failureCount = 0
            }
            NetworkReachability.reachable = NetworkReachability.failureCount < 3
        }
    }

    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

        val obj = resumeResult.raw()
        val coroutineScope = this.scope as CoroutineScope
        val suspended = COROUTINE_SUSPENDED
        // In mode 0, label 1 resumes with the reachability result, applies it and waits 5 s before
        // entering the loop; label 2 resumes after a wait.
        if (LifecycleOwnerKt == 0.toByte()) {
            when (label.toInt()) {
                0, 2 -> ResultChecks.throwOnFailure(obj)
                1 -> {
                    ResultChecks.throwOnFailure(obj)
                    onReachabilityChecked(obj as Boolean)
                    label = 2
                    val delayTime = 5000.toDuration(DurationUnit.MILLISECONDS)
                    if (suspend { delay(delayTime) }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                        return suspended
                    }
                }
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            while (coroutineScope.isActive) {
                // While the main activity is inactive no check runs, but the 5 s wait still does.
                if (MyMainActivity.isActive) {
                    var connected = false
                    try {
                        // A logged-in user counts as connected without a ConnectivityManager
                        // query; otherwise only a validated active network counts.
                        connected = if (PurchaseTokenManager.isLoggedIn()) {
                            true
                        } else {
                            val cm = AppUtils.requireApplication()
                                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                            val net = cm.activeNetwork
                            val caps = cm.getNetworkCapabilities(net)
                            caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
                        }
                    } catch (e: Throwable) {
                        // a failed lookup counts as no connection
                    }
                    // With no network, reachable drops at once and the streak resets, without the
                    // three-failure grace used for failed checks.
                    if (!connected) {
                        NetworkReachability.failureCount = 0
                        NetworkReachability.reachable = false
                    } else {
                        // The network is back: the no-internet dialog closes (AdsBackgroundCoroutine 15).
                        if (CommonUtils5.currentDialog != null) {
                            @Suppress("UNCHECKED_CAST")
                            coroutineScope.launch(Dispatchers.Main, block = AdsBackgroundCoroutine(2, null, 15) as suspend CoroutineScope.() -> Unit)
                        }
                        // label is set before the check starts, so a suspended check resumes in
                        // branch 1 with its Boolean result.
                        label = 1
                        val ok = suspend { NetworkReachability.isReachable() }.startCoroutineUninterceptedOrReturn(this)
                        if (ok === suspended) {
                            return suspended
                        }
                        onReachabilityChecked(ok as Boolean)
                    }
                }
                val delayTime = 5000.toDuration(DurationUnit.MILLISECONDS)
                label = 2
                if (suspend { delay(delayTime) }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                    return suspended
                }
            }
            // Reached only once the scope is no longer active.
            return Unit
        } else if (LifecycleOwnerKt == 1.toByte()) {
            when (label.toInt()) {
                0, 2 -> ResultChecks.throwOnFailure(obj)
                1 -> {
                    ResultChecks.throwOnFailure(obj)
                    val refreshed = obj as Boolean
                    label = 2
                    val delayTime =
                        suspend { AdsManager.delayThen(AdsManager.bannerChannel, if (refreshed) 35000L else 3000L) }.startCoroutineUninterceptedOrReturn(this)
                    if (delayTime === suspended) {
                        return suspended
                    }
                }
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            while (coroutineScope.isActive) {
                var refreshed = false
                // When ads are disallowed or there is no main activity instance, no refresh runs,
                // refreshed stays false and the short wait is chosen.
                if (AdsManager.isAdsAllowed() && MyMainActivity.instance != null) {
                    label = 1
                    val ok = suspend { AdsManager.refreshBanner() }.startCoroutineUninterceptedOrReturn(this)
                    if (ok === suspended) {
                        return suspended
                    }
                    refreshed = ok as Boolean
                }
                label = 2
                val delayTime =
                    suspend { AdsManager.delayThen(AdsManager.bannerChannel, if (refreshed) 35000L else 3000L) }.startCoroutineUninterceptedOrReturn(this)
                if (delayTime === suspended) {
                    return suspended
                }
            }
            return Unit
        }
        // Any other mode byte runs the same cycle for the card ad, waiting on mrecNativeChannel.
        when (label.toInt()) {
            0, 2 -> ResultChecks.throwOnFailure(obj)
            1 -> {
                ResultChecks.throwOnFailure(obj)
                val refreshed = obj as Boolean
                label = 2
                val delayTime =
                    suspend { AdsManager.delayThen(AdsManager.mrecNativeChannel, if (refreshed) 35000L else 3000L) }.startCoroutineUninterceptedOrReturn(this)
                if (delayTime === suspended) {
                    return suspended
                }
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        while (coroutineScope.isActive) {
            var refreshed = false
            if (AdsManager.isAdsAllowed() && MyMainActivity.instance != null) {
                label = 1
                val ok = suspend { AdsManager.refreshCard() }.startCoroutineUninterceptedOrReturn(this)
                if (ok === suspended) {
                    return suspended
                }
                refreshed = ok as Boolean
            }
            label = 2
            val delayTime =
                suspend { AdsManager.delayThen(AdsManager.mrecNativeChannel, if (refreshed) 35000L else 3000L) }.startCoroutineUninterceptedOrReturn(this)
            if (delayTime === suspended) {
                return suspended
            }
        }
        return Unit
    }
}
