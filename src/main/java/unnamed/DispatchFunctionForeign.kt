package unnamed

import android.content.SharedPreferences
import android.os.Parcel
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
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.savedstate.serialization.SavedStateConfiguration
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
import io.bidmachine.BidMachine
import io.bidmachine.internal.A
import okhttp3.internal.cache.DiskLruCache
import org.json.JSONObject
import kotlinx.serialization.KSerializer

// Foreign cases of DispatchFunction, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
private class DispatchFunctionForeign {
    // DispatchFunction, first commit lines 79-83
            0.toByte() ->
                BidMachine.h(
                    first as String,
                    second as List<String>,
                    p1 as A,
    // DispatchFunction, first commit lines 96-96
                    counter.count++
    // DispatchFunction, first commit lines 106-106
                        val parts = trimmed.split(Regex("\\s+"), limit = 3)
    // DispatchFunction, first commit lines 136-136
                    BillingManager.purchaseList.value?.firstOrNull { it?.productId == sku }
    // DispatchFunction, first commit lines 143-143
                        BillingManager,
    // DispatchFunction, first commit lines 154-154
                val ageApprovalStatus = AgeSafetyManager.manager ?: AgeApprovalState.ENABLED
    // DispatchFunction, first commit lines 183-183
                    )
    // DispatchFunction, first commit lines 191-212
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
    // DispatchFunction, first commit lines 222-232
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
    // DispatchFunction, first commit lines 236-241
            9.toByte() -> {
                val keySerializer = first as KSerializer<*>
                val valueSerializer = second as KSerializer<*>
                val builder = p1 as DescriptorBuilder
                DescriptorBuilder.element(builder, "key", keySerializer.descriptor)
                DescriptorBuilder.element(builder, "value", valueSerializer.descriptor)
    // DispatchFunction, first commit lines 245-286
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
    // DispatchFunction, first commit lines 289-385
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
