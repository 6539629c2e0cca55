/*
 * Wraps four different two-argument callbacks in one Function2, and the id byte given at
 * construction picks which one runs. Each branch casts receiver, ps2Url and repacker to the types
 * it expects. So whoever creates the object must pair each id with matching objects, or invoke
 * throws ClassCastException.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.ironsource.adapters.moloco.interstitial.MolocoInterstitialAdapter
import com.ironsource.adapters.moloco.rewardedvideo.MolocoRewardedVideoAdapter
import com.ironsource.mediationsdk.sdk.InterstitialSmashListener
import com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener
import com.torbera.commons.R
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.RewardedInterstitialAd
import kotlin.jvm.internal.Ref

class CallbackDispatcher(
    private val receiver: Any?,
    private val ps2Url: Any?,
    private val repacker: Any?,
    private val id: Byte
) : Function2<Any?, Any?, Any?> {
    /**
     * The branch also casts p1 and p2. Ids 0 to 2 return whatever their callee returns, and any
     * other id updates a progress dialog and returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (id) {
            0 -> {
                // The text export's "save as" result, handled by ErasureExporter.
                return ErasureExporter.textExportCallback(receiver as ErasureRecord, ps2Url as IntegrityInfo?, repacker as ErasureReportSheet)(p1, p2)
            }

            1 -> {
                // Passes the created interstitial ad and its creation error to the adapter's
                // static a, along with the stored adapter, the String held in ps2Url and the smash
                // listener.
                return MolocoInterstitialAdapter.a(
                    receiver as MolocoInterstitialAdapter,
                    ps2Url as String,
                    repacker as InterstitialSmashListener,
                    p1 as InterstitialAd,
                    p2 as MolocoAdError.AdCreateError
                )
            }

            2 -> {
                // Works like the interstitial branch, but for a rewarded interstitial ad and the
                // rewarded video listener.
                return MolocoRewardedVideoAdapter.a(
                    receiver as MolocoRewardedVideoAdapter,
                    ps2Url as String,
                    repacker as RewardedVideoSmashListener,
                    p1 as RewardedInterstitialAd,
                    p2 as MolocoAdError.AdCreateError
                )
            }

            else -> {
                val controller: ActivityController = receiver as ActivityController
                val x_max_vcd: String? = ps2Url as String?
                val isCancelable: Ref.BooleanRef = repacker as Ref.BooleanRef
                // This value is scaled by 100 and shown against a maximum of 100, so 0.25 displays
                // as 25 of 100.
                val progress = p1 as Float
                val total = p2 as Long?
                val fragment = controller.importScope.getCopyState()
                // Each call builds a new cancel handler around the same BooleanRef, so a later
                // change to the flag is seen by every handler built so far. The total may be null
                // and is passed on unchanged.
                fragment.updateProgress(DialogHelper.getString2(R.string.ps2_import_vcd_copying), x_max_vcd, progress * 100f, 100f, null, null, total, onCancel = CancelConfirmCoroutine(controller, isCancelable, null, 2))
            }
        }
        return Unit
    }
}
