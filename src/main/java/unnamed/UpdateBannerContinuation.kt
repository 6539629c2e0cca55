/*
 * Runs the follow-up step for one of four fragment types once a Boolean result arrives. Mode 0
 * starts bad-block checks, mode 1 either saves a FormatFragment's enabled state or clears the
 * stored purchase record, mode 2 shows or hides the POPS banner, and any other mode starts wipe
 * verification. The fragment is cast to the type its mode expects, so a mismatched fragment and
 * mode throws ClassCastException.
 */
package unnamed

import android.view.View

import com.torbera.commons.R

import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Modes 0, 1 and 3 take the toggled state as value; mode 2 uses flag and enabled.
class UpdateBannerContinuation(
    private val fragment: BaseFragment,
    private val mode: Byte,
    private var flag: Boolean,
    private var enabled: Boolean
) : suspend (Boolean) -> Unit {
    /** The confirmation callback that PurchaseTokenManager.launchInScope runs (modes 0, 1, 3). */
    constructor(fragment: BaseFragment, mode: Byte) : this(fragment, mode, false, false)

    /**
     * The completion continuation is accepted but not kept.
     */
    constructor(fragment: BaseFragment, completion: Continuation<*>?, mode: Byte) : this(fragment, mode)

    override suspend fun invoke(value: Boolean) {
        invokeSuspend(value)
    }

    /**
     * Every branch returns Unit; the Any? parameter lets the Boolean from invoke pass through
     * unchanged.
     */
    suspend fun invokeSuspend(value: Any?): Any? {
        when (mode.toInt()) {
            0 -> {
                val activity = fragment as BadBlocksFragment
                if (value as Boolean) {
                    activity.runBadBlocks()
                    return Unit
                }
                return Unit
            }
            1 -> {
                val activity = fragment as FormatFragment
                if (value as Boolean) {
                    // Saving runs on the IO dispatcher, and this call suspends until it finishes.
                    withContext(Dispatchers.IO) { activity.saveEnabledState() }
                    return Unit
                } else {
                    // A false answer drops the purchase record key from the shared preferences;
                    // apply writes the change in the background.
                    DialogHelper.prefs.edit().remove(PurchaseTokenManager.purchaseRecordKey).apply()
                    return Unit
                }
            }
            2 -> {
                // The PS2 screen's POPS banner.
                val activity = fragment as ActivityController
                val banner: View? = activity.popsMissingBanner
                if (banner != null) {
                    // The banner shows only when flag is true and enabled is false. Built with the
                    // short constructor, both are false, so the banner is hidden with GONE, which
                    // also frees its layout space.
                    val show = flag && !enabled
                    banner.visibility = if (show) View.VISIBLE else View.GONE
                    if (show) {
                        val tv = banner.findViewById<android.widget.TextView>(R.id.tv_pops_banner_detail)
                        tv.text = DialogHelper.getFormattedString(R.string.ps2_import_vcd_banner, "POPS_IOX.PAK")
                    }
                    return Unit
                }
                return Unit
            }
            else -> {
                val activity = fragment as WipeFragment
                if (value as Boolean) {
                    activity.runVerification()
                    return Unit
                }
                return Unit
            }
        }
    }
}
