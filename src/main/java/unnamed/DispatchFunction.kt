/*
 * Implements a one-argument function whose body is chosen by callId, with first and second cast to
 * whatever that body needs, so each id must be built with matching argument types. Id 1 rewrites a
 * script line that starts with FILE so it names scriptsPath, and counts such lines. Id 2 handles a
 * purchase click by checking the product, billing readiness and age approval before buying or
 * showing a parental gate. Any other id hands a game selection to a fragment.
 */
package unnamed

import android.util.Log

import androidx.documentfile.provider.DocumentFile

import com.android.billingclient.api.ProductDetails
import com.torbera.commons.MyMainActivity
import com.torbera.commons.R

/**
 * Merged single-argument function; [callId] selects the body that runs.
 * */
class DispatchFunction(
    private val first: Any?,
    private val second: Any?,
    private val callId: Byte,
) : Function1<Any?, Any?> {

    /**
     * The argument order is swapped: param becomes first and context becomes second, while the
     * unit flag is ignored.
     */
    constructor(context: Any?, param: Any?, unit: Boolean, type: Byte) : this(param, context, type)

    override fun invoke(p1: Any?): Any? {
        return when (callId) {
            1.toByte() -> {
                val counter = second as Counter
                val scriptsPath = first as String
                val trimmed = (p1 as String).trim()
                // The test is case-insensitive and runs on the trimmed line, so leading spaces
                // still match.
                if (trimmed.startsWith("FILE ", ignoreCase = true)) {
                    // The counter goes up once per rewritten FILE line. Any other line comes back
                    // unchanged.
                    counter.value++
                    val prefix = p1.substring(0, p1.length - p1.trimStart().length)
                    val firstQuoteIdx = trimmed.indexOf('\"')
                    val lastQuoteIdx = trimmed.lastIndexOf('\"')
                    val extensionPart: String
                    val quoteWrap: String
                    // Covers the case of no quote, or of a single quote where the first and last
                    // index coincide.
                    if (firstQuoteIdx == -1 || lastQuoteIdx == firstQuoteIdx) {
                        // No quotes or incomplete quotes
                        val parts = trimmed.split(kotlin.text.Regex("\\s+"), limit = 3)
                        // For example, "FILE a.bin WAVE" splits into three parts and gives "WAVE".
                        // "FILE a.bin" has only two parts and falls back to "BINARY".
                        extensionPart = if (parts.size >= 3) parts[2] else "BINARY"
                        quoteWrap = "\" "
                    } else {
                        // Standard quoted filename
                        extensionPart = trimmed.substring(lastQuoteIdx + 1)
                        // For example, with p1 "  FILE \"a.bin\" BINARY" and scriptsPath "/s/",
                        // the extension is " BINARY" and the result is "  FILE \"/s/\" BINARY".
                        // The old filename is replaced entirely.
                        quoteWrap = "\""
                    }
                    val newFilename = "${prefix}FILE \"$scriptsPath$quoteWrap$extensionPart"
                    newFilename
                } else {
                    p1
                }
            }

            2.toByte() -> {
                val sku = first as String?
                val caller = second as MyMainActivity
                val isPurchaseClick = p1 as Boolean

                // Anything other than a click with a known sku ends the call without action.
                if (!isPurchaseClick || sku == null) return Unit

                val productDetails: ProductDetails? =
                    BillingManager.productsLiveData.value?.firstOrNull { it?.productId == sku }
                if (productDetails == null) return Unit

                if (BillingManager.billingClient == null || !BillingManager.getClient().isReady) {
                    BillingManager.showErrorDialog(
                        caller,
                        null,
                        DialogHelper.getString2(R.string.common_service_unavailable),
                    )
                    return Unit
                }

                // A missing decision counts as ENABLED, so the purchase goes ahead.
                val ageApprovalStatus = AgeSafetyManager.iapDecision ?: AgeApprovalState.ENABLED
                if (ageApprovalStatus == AgeApprovalState.DISABLED ||
                    ageApprovalStatus == AgeApprovalState.DISABLED_PENDING_APPROVAL
                ) {
                    Log.w("IAP", "Purchase blocked by AgeSafetyManager: $ageApprovalStatus")
                    DialogHelper.showAlert(
                        DialogHelper.INSTANCE,
                        DialogHelper.getString2(R.string.common_access_denied),
                        DialogHelper.getString2(R.string.common_access_denied_by_parent),
                        DialogHelper.getString2(R.string.common_ok),
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        8184,
                    )
                    return Unit
                }

                // When parental consent is required, the purchase is not launched here. The caller
                // and product go to the gate's action.
                if (ageApprovalStatus == AgeApprovalState.PARENTAL_CONSENT_REQUIRED) {
                    Log.i("IAP", "Purchase requires parental gate")
                    DialogHelper.INSTANCE.showParentalGate(
                        BoundAction(caller, productDetails, 7),
                        PlainAction(17),
                    )
                } else {
                    BillingManager.launchPurchaseFlow(caller, productDetails)
                }
                Unit
            }

            else -> { // 6
                // Handles every id other than 1 and 2.
                val frag = first as GameConverterFragment
                val fileObject = second as DocumentFile
                val event = p1 as GameSelection
                frag.setSourceFile(event.file, fileObject, event.totalSize)
                return Unit
            }

        }
    }
}
