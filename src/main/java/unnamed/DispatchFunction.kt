package unnamed

import android.content.SharedPreferences
import android.os.Bundle
import android.os.Parcel
import android.util.Log

import androidx.activity.FullyDrawnReporter
import androidx.activity.compose.ReportDrawnKt
import androidx.arch.core.util.Function
import androidx.collection.MutableScatterSet
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.changelist.Operations
import androidx.compose.runtime.saveable.serialization.SerializableSaverKt
import androidx.compose.runtime.snapshots.`SnapshotStateList$Companion$CREATOR$1`
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.font.TypefaceRequestCache
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.EditProcessor
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.savedstate.serialization.SavedStateConfiguration

import com.android.billingclient.api.ProductDetails
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxNetworkResponseInfo
import com.appodeal.ads.MediaAssets
import com.appodeal.ads.ext.JsonArrayBuilder
import com.appodeal.ads.ext.JsonObjectBuilder
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Fk
import com.inmobi.media.Ha
import com.inmobi.media.Uc
import com.inmobi.media.Vf
import com.inmobi.media.xi
import com.torbera.commons.MyMainActivity
import com.torbera.commons.R

import io.bidmachine.BidMachine
import io.bidmachine.internal.A

import java.io.IOException

import kotlin.jvm.internal.Ref

import okhttp3.internal.cache.DiskLruCache

import org.json.JSONObject

import kotlinx.serialization.KSerializer

/**
 * Merged single-argument function; [callId] selects the body that runs.
 * */
class DispatchFunction(
    private val first: Any?,
    private val second: Any?,
    private val callId: Byte,
) : Function1<Any?, Any?> {

    /**
     * This form swaps the first two arguments, storing param as first and context as second; the
     * Boolean flag is ignored.
     */
    constructor(context: Any?, param: Any?, unit: Boolean, type: Byte) : this(param, context, type)

    override fun invoke(p1: Any?): Any? {
        // Each branch casts first, second and p1 to the types its target needs, so a callId paired
        // with the wrong values throws ClassCastException.
        return when (callId) {
            0.toByte() ->
                BidMachine.h(
                    first as String,
                    second as List<String>,
                    p1 as A,
                )

            1.toByte() -> {
                val counter = second as Counter
                val scriptsPath = first as String
                // p1 must be a String; trim drops both leading and trailing whitespace before the
                // keyword test.
                val trimmed = (p1 as String).trim()
                // The keyword match ignores case, but the rewritten line always spells FILE in
                // upper case. Lines that do not match pass through unchanged.
                if (trimmed.startsWith("FILE ", ignoreCase = true)) {
                    // Counts every matching line, quoted or not, before it is rewritten.
                    counter.count++
                    val prefix = p1.substring(0, p1.length - trimmed.length)
                    val firstQuoteIdx = trimmed.indexOf('\"')
                    val lastQuoteIdx = trimmed.lastIndexOf('\"')
                    val extensionPart: String
                    val quoteWrap: String
                    // A single quote counts as unquoted, since there is no closing quote to cut
                    // after.
                    if (firstQuoteIdx == -1 || lastQuoteIdx == firstQuoteIdx) {
                        // No quotes or incomplete quotes
                        val parts = trimmed.split(Regex("\\s+"), limit = 3)
                        extensionPart = if (parts.size >= 3) parts[2] else "BINARY"
                        // A closing quote plus a space, since the unquoted tail has no leading
                        // space of its own.
                        quoteWrap = "\" "
                    } else {
                        // Standard quoted filename
                        extensionPart = trimmed.substring(lastQuoteIdx + 1)
                        quoteWrap = "\""
                    }
                    // The original filename is dropped and scriptsPath takes its place. E.g. `
                    // FILE "a.bin" BINARY` with scriptsPath `/d/x.bin` becomes `  FILE "/d/x.bin"
                    // BINARY`.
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

                // Only a true value with a non-null sku continues; anything else returns without
                // side effects.
                if (!isPurchaseClick || sku == null) return Unit

                val productDetails: ProductDetails? =
                    BillingManager.productsLiveData.value?.firstOrNull { it?.productId == sku }
                if (productDetails == null) return Unit

                // When billing is absent or not ready, only the error dialog is shown; this check
                // runs before the age gate.
                if (BillingManager.billingClient == null || !BillingManager.getClient().isReady) {
                    BillingManager.showErrorDialog(
                        caller,
                        null,
                        DialogHelper.getString2(R.string.common_service_unavailable),
                    )
                    return Unit
                }

                // No stored state counts as ENABLED, so purchases are not blocked when the manager
                // holds none.
                val ageApprovalStatus = AgeSafetyManager.iapDecision ?: AgeApprovalState.ENABLED
                // Both disabled states block the purchase outright with an access-denied alert.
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

                // Purchases that need consent do not launch here; the gate gets a BoundAction
                // holding caller and productDetails.
                if (ageApprovalStatus == AgeApprovalState.PARENTAL_CONSENT_REQUIRED) {
                    Log.i("IAP", "Purchase requires parental gate")
                    DialogHelper.INSTANCE.showParentalGate(
                        BoundAction(caller, productDetails, 7),
                        PlainAction(17),
                    )
                } else {
                    // Any other state, including the ENABLED default, launches the flow directly.
                    BillingManager.launchPurchaseFlow(caller, productDetails)
                }
                Unit
            }

            3.toByte() ->
                DiskLruCache.Editor.a(
                    first as DiskLruCache,
                    second as DiskLruCache.Editor,
                    p1 as IOException,
                )

            4.toByte() ->
                EditProcessor.a(
                    first as EditCommand,
                    second as EditProcessor,
                    p1 as EditCommand,
                )

            5.toByte() ->
                FontFamilyResolverImpl.a(
                    first as FontFamilyResolverImpl,
                    second as TypefaceRequest,
                    p1 as Function1<TypefaceResult.Async, Unit>,
                )

            6.toByte() -> {
                val frag = first as GameConverterFragment
                val fileObject = second as DocumentFile
                val event = p1 as GameSelection
                // Combines the event's file and size with the DocumentFile captured when this
                // function was built.
                frag.setSourceFile(event.file, fileObject, event.totalSize)
                return Unit
            }

            7.toByte() ->
                Ha.a(
                    first as Ha,
                    second as Vf,
                    p1 as xi,
                )

            8.toByte() -> {
                val dispatcher = first as IoDispatcher
                val runnable = second as TaskDispatchRunnable
                dispatcher.ioHandler.removeCallbacks(runnable)
                return Unit
            }

            9.toByte() -> {
                val keySerializer = first as KSerializer<*>
                val valueSerializer = second as KSerializer<*>
                val builder = p1 as DescriptorBuilder
                DescriptorBuilder.element(builder, "key", keySerializer.descriptor)
                DescriptorBuilder.element(builder, "value", valueSerializer.descriptor)
                return Unit
            }

            // first and second are passed in swapped order here.
            10.toByte() ->
                Operations.a(
                    second as Operations,
                    first as String?,
                    p1,
                )

            11.toByte() ->
                Recomposer.c(
                    first as Recomposer,
                    second as Throwable,
                    p1 as Throwable,
                )

            12.toByte() ->
                Recomposer.b(
                    first as ControlledComposition,
                    second as MutableScatterSet<Any>,
                    p1,
                )

            13.toByte() ->
                ReportDrawnKt.b(
                    first as FullyDrawnReporter,
                    second as Function0<Unit>,
                    p1 as DisposableEffectScope,
                )

            14.toByte() ->
                SerializableSaverKt.a(
                    first as KSerializer<*>,
                    second as SavedStateConfiguration,
                    p1 as Bundle,
                )

            15.toByte() -> {
                `SnapshotStateList$Companion$CREATOR$1`.a(
                    first as Parcel,
                    second as ClassLoader?,
                    p1 as Int,
                )
            }

            16.toByte() ->
                Transformations.a(
                    first as MediatorLiveData<Any?>,
                    second as Function1<Any, LiveData<Any?>>,
                    p1,
                )

            17.toByte() ->
                Transformations.d(
                    first as MediatorLiveData<Any?>,
                    second as Ref.BooleanRef,
                    p1,
                )

            18.toByte() ->
                Transformations.b(
                    first as MediatorLiveData<Any?>,
                    second as Function<Any?, Any?>,
                    p1,
                )

            19.toByte() ->
                TypefaceRequestCache.a(
                    first as TypefaceRequestCache,
                    second as TypefaceRequest,
                    p1 as TypefaceResult,
                )

            20.toByte() ->
                Uc.a(
                    first as Uc,
                    second as AdMetaInfo,
                    p1 as InMobiNative,
                )

            21.toByte() ->
                Uc.a(
                    first as Uc,
                    second as Fk,
                    p1 as InMobiNative,
                )

            22.toByte() ->
                Uc.a(
                    first as Uc,
                    second as InMobiAdRequestStatus,
                    p1 as InMobiNative,
                )

            23.toByte() ->
                com.appodeal.ads.adapters.applovin_max.ext.b.a(
                    first as String?,
                    second as MaxAd,
                    p1 as JsonObjectBuilder,
                )

            24.toByte() ->
                com.appodeal.ads.adapters.applovin_max.ext.b.a(
                    first as Set<String?>,
                    second as MaxNetworkResponseInfo,
                    p1 as JsonObjectBuilder,
                )

            25.toByte() ->
                com.appodeal.ads.adapters.bidon.a.a(
                    first as com.appodeal.ads.adapters.bidon.a,
                    second as JSONObject,
                    p1 as String,
                )

            26.toByte() ->
                com.appodeal.ads.nativead.b.a(
                    first as com.appodeal.ads.nativead.b,
                    second as Function0<Unit>,
                    p1 as MediaAssets,
                )

            27.toByte() ->
                com.appodeal.ads.regulator.shared.c.a(
                    first as com.appodeal.ads.regulator.shared.c,
                    second as SharedPreferences,
                    p1 as JsonObjectBuilder,
                )

            // Unlike case 27, second is passed before first.
            28.toByte() ->
                com.appodeal.ads.regulator.shared.c.a(
                    second as SharedPreferences,
                    first as String,
                    p1 as JsonObjectBuilder,
                )

            else -> com.appodeal.ads.utils.session.w.a(
                second as List<com.appodeal.ads.utils.session.w>,
                first as com.appodeal.ads.utils.session.w,
                p1 as JsonArrayBuilder,
            )
        }
    }
}
