package unnamed

import com.torbera.commons.MyMainActivity
import com.torbera.commons.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

// Runs one of the shared suspend tasks, selected by index.
class BackgroundTaskCoroutine {

    suspend fun run(
        index: Int,
        enabled: Boolean = false
    ): Any? {
        when (index) {
            0 -> {
                return AdManager.refreshMrec()
            }
            1 -> {
                return AdManager.refreshMrec()
            }
            2 -> {
                val now = System.currentTimeMillis()
                val lastShow = synchronized(AdManager.stateLock) {
                    AdManager.showTimes.lastOrNull() ?: 0L
                }
                val delaySec = (now - lastShow) / 1000
                val adaptedDelay = if (lastShow > 0 && delaySec < 3L) {
                    (3L - delaySec).toInt()
                } else 0
                withContext(Dispatchers.Main) {
                    AdManager.showRewarded(adaptedDelay)
                }
            }
            3, 4, 5, 8, 9 -> {
                AdManager.refreshRewarded()
            }
            6 -> {
                TokenManager.addTokens(1)
                val ctx = AppUtils.requireApplication()
                try {
                    MessageHelper.showToast(ctx, ctx.getString(R.string.common_you_have_earned_1_token), R.drawable.ic_token, 1)
                } catch (e: Throwable) {}
                synchronized(AdManager.stateLock) {
                    AdManager.loadCount++
                    AdManager.showTimes.add(System.currentTimeMillis())
                    // Keep only the show times of the last 24 hours
                    AdManager.showTimes = ArrayList(AdManager.showTimes.filter { it >= System.currentTimeMillis() - 24 * 60 * 60 * 1000L })
                }
                AdManager.scope.launch {
                    AdManager.saveRewardState()
                }
            }
            7 -> withContext(Dispatchers.Main) {
                BackgroundTaskCoroutine().run(6)
            }
            10, 11, 12, 13, 14 -> AdManager.refreshInterstitial()
            15 -> AdManager.refreshNative()
            16 -> {
                val visible = enabled && (TokenManager.tokens.value ?: 0) < 5
                if (AdManager.mrecVisibleData.value != visible) {
                    AdManager.mrecVisibleData.value = visible
                }
            }
            17 -> {
                if (AdManager.nativeVisibleData.value != enabled) {
                    AdManager.nativeVisibleData.value = enabled
                }
            }
            18 -> {
                delay(200)
                var vm = ImportController.instance
                if (vm == null) {
                    vm = ImportController()
                    ImportController.instance = vm
                }
                if (vm.loading.value != true) {
                    try {
                        val host = MyMainActivity.instance
                        if (host != null) {
                            Coroutines.refreshUi(host)
                        }
                    } catch (e: Throwable) {
                    }
                }
            }
            19 -> {
                while (!BillingManager.client.isReady()) {
                    delay(100)
                }
                return true
            }
            20 -> return AgeSafetyManager.checkUserAccess()
            21 -> try {
                AgeSafetyManager.initialize(AppUtils.requireApplication())
                val signalsResult = withTimeoutOrNull(5000) {
                    AgeSafetyManager.checkUserAccess()
                }
                if (signalsResult == null) {
                    AgeSafetyManager.applyAdultDefault("Timeout reached")
                }
            } catch (t: Throwable) {
                AgeSafetyManager.applyAdultDefault(t.message.orEmpty())
            }
            22 -> return RootShell.checkRootStatus()
            23 -> AdManager.pauseAds()
            24 -> delay(100)
            25, 27 -> return RootShell.hasRootAccess()
            26 -> while (NetworkReachability.isOnline) delay(3000)
            28 -> MessageHelper.expiryListener?.invoke()
            else -> {
                if (!enabled) {
                    MessageHelper.showMessage(DialogHelper.getString2(R.string.ps2_import_vcd_system_still_missing))
                }
                DialogHelper.showSuccessDialog(null, 3)
            }
        }
        return Unit
    }

}
