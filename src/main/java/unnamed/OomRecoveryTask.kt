/*
 * Runs one of three recovery routines picked by the variant byte. Variants 0 and the default both
 * reset the ads layer, wait ten seconds and initialize the SDK again, in that order. Variant 0
 * logs any failure, while the default also requests garbage collection before and after the wait
 * and ignores failures. Variant 1 restores purchases and then consumes them.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class OomRecoveryTask(private val variant: Byte) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (variant) {
            0.toByte() -> {
                try {
                    AdsManager.recover()
                    // The wait sits between recovery and initialization; an exception from any of
                    // the three calls, including the delay, skips the remaining steps.
                    delay(10000.toDuration(DurationUnit.MILLISECONDS))
                    AdsManager.initSdk()
                } catch (e: Throwable) {
                    Log.e("AdsManager", "Failed to recover from OOM", e)
                }
            }
            1.toByte() -> {
                BillingManager.restorePurchases()
                BillingManager.consumeAll()
            }
            else -> {
                try {
                    AdsManager.recover()
                    System.gc()
                    delay(10000.toDuration(DurationUnit.MILLISECONDS))
                    System.gc()
                    AdsManager.initSdk()
                } catch (e: Throwable) {
                    // Failures are ignored in this variant
                }
            }
        }
    }
}
