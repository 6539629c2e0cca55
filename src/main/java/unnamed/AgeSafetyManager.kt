package unnamed

import android.util.Log
import com.google.android.play.agesignals.AgeSignalsAccessRequest
import com.google.android.play.agesignals.AgeSignalsManager
import com.google.android.play.agesignals.AgeSignalsManagerFactory
import com.torbera.commons.MyApplication
import com.torbera.commons.MyMainActivity
import java.util.concurrent.TimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Age Signals API
 *
 * SECURITY MODEL:
 *  - Adult (≥18): Full PERSONALIZED ads + ENABLED purchases (default)
 *  - Under-13:    CONTEXTUAL ads + DISABLED purchases (COPPA)
 *  - 13-17:       CONTEXTUAL ads + PARENTAL_CONSENT_REQUIRED purchases
 *  - API failure: Adult defaults
 */
object AgeSafetyManager {

    @Volatile private var manager: AgeSignalsManager? = null
    @Volatile private var adsDecision: TargetingMode? = null
    @Volatile var iapDecision: AgeApprovalState? = null
        private set

    var checkInProgress = false
    @JvmField @Volatile var checkGeneration = 0
    @Volatile var cacheEpoch = 0
    private val pendingCallbacks = mutableListOf<(TargetingMode, AgeApprovalState) -> Unit>()

    /** Gets ads targeting decision (thread-safe) */
    @JvmStatic
    fun getAdsDecision(): TargetingMode {
        return adsDecision ?: TargetingMode.PERSONALIZED
    }

    /**
     * The US privacy (CCPA) string for the ad SDK: version 1, notice given, and the sale of data
     * opted out for users who get contextual ads only.
     */
    @JvmStatic
    fun getUSPrivacyString(): String = if (getAdsDecision() == TargetingMode.CONTEXTUAL) "1YYN" else "1YNN"

    /** Suspends until an ads/purchase decision is available. */
    @JvmStatic
    suspend fun checkUserAccessSync(): Pair<TargetingMode, AgeApprovalState> = suspendCancellableCoroutine { continuation ->
        lateinit var callback: (TargetingMode, AgeApprovalState) -> Unit
        callback = { ads, iap ->
            if (continuation.isActive) continuation.resume(ads to iap)
        }
        continuation.invokeOnCancellation {
            synchronized(this) {
                pendingCallbacks.remove(callback)
            }
        }
        synchronized(this) {
            try {
                val currentAdsDecision = adsDecision
                val currentIapDecision = iapDecision

                if (currentAdsDecision != null && currentIapDecision != null) {
                    callback(currentAdsDecision, currentIapDecision)
                } else {
                    pendingCallbacks.add(callback)
                    if (!checkInProgress) {
                        checkInProgress = true
                        requestAgeSignals()
                    }
                }
            } catch (e: Throwable) {
                // SECURITY: Any unexpected error defaults to adult settings
                Log.e("AgeSafetyManager", "Error in checkUserAccessSync, defaulting to adult", e)
                applyAdultDefault("Exception in checkUserAccessSync: ${e.message}")
                flushCallbacks()
            }
        }
    }

    fun invalidateIfStale(epoch: Int) {
        flushCallbacks()
        if (epoch != cacheEpoch) {
            adsDecision = null
            iapDecision = null
        }
    }

    /**
     * Maps the reported age bounds to the corresponding ads/purchase policy.
     * @param userAge Used when lowerAge is absent
     * @param lowerAge Preferred age bound when present
     */
    fun applyAgeBounds(userAge: Int?, lowerAge: Int?, source: Int?) {
        val age = lowerAge ?: userAge
        val context = "source=$source"

        if (age == null) {
            // SECURITY HARDENING: missing age data falls back to adult settings (Personalized/Enabled)
            applyAdultDefault("No age bounds present ($context)")
            return
        }

        if (age < 13) {
            applyDecision(TargetingMode.CONTEXTUAL, AgeApprovalState.DISABLED, "Age <13 ($context, COPPA compliance)")
        } else if (age in 13..17) {
            applyDecision(TargetingMode.CONTEXTUAL, AgeApprovalState.PARENTAL_CONSENT_REQUIRED, "Age 13-17 ($context, requires parental gate)")
        } else {
            applyDecision(TargetingMode.PERSONALIZED, AgeApprovalState.ENABLED, "Age 18+ ($context)")
        }
    }

    private fun onCheckFailed(generation: Int, epoch:Int, e: Throwable) = synchronized(this) {
        if (generation != checkGeneration) return@synchronized
        checkGeneration += 1

        // SECURITY: Fail Permissive (Adult Default)
        Log.e("AgeSafetyManager", "Age check failed, defaulting to adult settings", e)
        applyAdultDefault("Check failed: ${e.message}")
        invalidateIfStale(epoch)
    }

    fun applyAdultDefault(reason: String) = synchronized(this) {
        applyDecision(TargetingMode.PERSONALIZED, AgeApprovalState.ENABLED, "Adult default: $reason")
    }

    fun applyDecision(ads: TargetingMode, iap: AgeApprovalState, reason: String) = synchronized(this) {
        adsDecision = ads
        iapDecision = iap
        Log.i("AgeSafetyManager", "Decision applied - Ads: $ads, IAP: $iap | Reason: $reason")
    }

    fun initialize(application: MyApplication) = synchronized(this) {
        try {
            if (manager == null) {
                manager = AgeSignalsManagerFactory.create(application)
                Log.i("AgeSafetyManager", "Age Signals Manager initialized successfully")

                // Drop any cached decision so the next access check queries the new manager
                clearCache()
            }
        } catch (e: Throwable) {
            Log.e("AgeSafetyManager", "Failed to initialize Age Signals Manager, using adult defaults", e)
            applyAdultDefault("Initialization failed")
        }
    }

    /** Clears the cached decision and bumps the cache epoch. */
    fun clearCache() = synchronized(this) {
        // SECURITY: Reset to safe adult defaults when clearing cache to force re-check
        adsDecision = null
        iapDecision = null
        cacheEpoch++
        Log.i("AgeSafetyManager", "Cache cleared, reset to adult defaults")
    }

    private fun flushCallbacks() = synchronized(this) {
        try {
            // Read current values (which should be set by applyDecision)
            val finalAdsDecision = adsDecision ?: TargetingMode.PERSONALIZED
            val finalIapDecision = iapDecision ?: AgeApprovalState.ENABLED

            pendingCallbacks.forEach { 
                try {
                    it(finalAdsDecision, finalIapDecision)
                } catch (e: Throwable) {
                    Log.e("AgeSafetyManager", "Error in callback", e)
                }
            }
            pendingCallbacks.clear()
        } finally {
            checkInProgress = false
        }
    }

    private fun requestAgeSignals() {
        try {
            val mgr = manager ?: run {
                Log.e("AgeSafetyManager", "Manager not initialized, defaulting to adult settings")
                applyAdultDefault("Manager not initialized")
                flushCallbacks()
                return
            }

            val activity = MyMainActivity.instance ?: run {
                Log.e("AgeSafetyManager", "No current activity to request age signals access, defaulting to adult settings")
                applyAdultDefault("No activity available for access request")
                flushCallbacks()
                return
            }
            val currentGeneration = checkGeneration
            val currentEpoch = cacheEpoch
            val request = AgeSignalsAccessRequest.builder()
                .setActivity(activity)
                .build()

            val task = mgr.requestAgeSignalsAccess(request)
            task.addOnSuccessListener {
                assert(it != null)
                synchronized(this@AgeSafetyManager) {
                    if (currentGeneration != checkGeneration) return@synchronized
                    checkGeneration += 1
                    val status = Status1.safeOf(safeGetProperty<Any?>(it, "getUserStatus"))
                    when (status) {
                        Status1.SUPERVISED,
                        Status1.SUPERVISED_APPROVAL_PENDING -> {
                            applyAgeBounds(safeGetProperty(it, "getPendingAgeLowerBound"), safeGetProperty(it, "getLowerBound"), safeGetProperty<Any?>(it, "getMostRecentApprovalDate") as? Int)
                        }
                        Status1.VERIFIED,
                        Status1.DECLARED,
                        Status1.SUPERVISED_APPROVAL_DENIED,
                        null,
                        Status1.__USER_STATUS_UNKNOWN -> {
                             applyAdultDefault("User status suggests adult or no supervision ($status)")
                        }
                    }
                    invalidateIfStale(currentEpoch)
                }
            }.addOnFailureListener { onCheckFailed(currentGeneration, currentEpoch, it) }
            CoroutineScope(Dispatchers.Default).launch {
                // Watchdog: a request that never answers falls back to adult defaults;
                // ignored if this check already completed (generation changed)
                delay(10_000L)
                onCheckFailed(currentGeneration, currentEpoch, TimeoutException("Age signals request timed out"))
            }

        } catch (e: Throwable) {
             Log.e("AgeSafetyManager", "Exception during age check, defaulting to adult", e)
             onCheckFailed(checkGeneration, cacheEpoch, e)
        }
    }

    /**
     * Calls the getter [name] of [result] by reflection and gives its value, or null when the
     * result has no such getter (the access result's getters differ between library versions).
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> safeGetProperty(result: Any, name: String): T? = try {
        result.javaClass.getMethod(name).invoke(result) as T?
    } catch (e: Throwable) {
        null
    }
}
