package unnamed

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.result.ActivityResultCallerLauncher
import androidx.compose.runtime.Recomposer
import androidx.lifecycle.CoroutineLiveData
import com.amazon.aps.ads.activity.ApsInterstitialActivity
import com.google.firebase.sessions.ProcessDataManagerImpl
import com.google.firebase.sessions.UuidGenerator
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.inmobi.media.B0
import com.inmobi.media.D2
import com.inmobi.media.M0
import com.inmobi.media.Rd
import com.mobilefuse.sdk.MobileFuseOmniAd
import io.bidmachine.iab.mraid.MraidActivity
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.serialization.descriptors.SerialDescriptor
import okhttp3.Handshake
import okhttp3.internal.connection.ConnectPlan
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.ws.RealWebSocket
import okhttp3.internal.ws.WebSocketWriter
import okio.internal.ResourceFileSystem

// Foreign cases of DispatchingFunction0, moved out verbatim: AndroidX, Compose, OkHttp, okio,
// kotlinx-serialization, Firebase, Amazon, InMobi, MobileFuse, BidMachine cases. Stays out of the build.
private class DispatchingFunction0Foreign(val target: Any?, val kind: Byte) {
    // arms of DispatchingFunction0's when, moved out verbatim
    fun foreignArms() {
        when (kind) {
            0 -> return ActivityResultCallerLauncher.a(target as ActivityResultCallerLauncher)
            2 -> return ApsInterstitialActivity.a(target as ApsInterstitialActivity)
            3 -> return GeneralUtils.asList(
              target as Array<Any?>,
            )
            4 -> return B0.b(target as B0)
            6 -> return (target as Iterable<*>).iterator()
            7 -> return ConnectPlan.b(target as Handshake)
            8 -> return CoroutineLiveData.a(target as CoroutineLiveData<*>)
            9 -> return D2.a(target as D2)
            12 -> return Http2Connection.i(target as Http2Connection)
            13 -> return M0.a(target as M0)
            14 -> return MobileFuseOmniAd.f(target as MobileFuseOmniAd)
            15 -> return MraidActivity.c(target as Throwable)
            16 -> return MraidActivity.d(target as Exception)
            17 -> return OnBackPressedDispatcher.a(target as OnBackPressedDispatcher)
            18 -> {
                val serializer = target as PolymorphicTypeSerializer
                // Descriptor for the polymorphic base, wrapped with its base class
                val descriptor = DescriptorFactory.buildDescriptor(
                    "kotlinx.serialization.Polymorphic",
                    PolymorphicKinds.OPEN,
                    arrayOf<SerialDescriptor>(),
                    DispatchingFunction1(serializer, 2.toByte()),
                )
                return ContextAwareDescriptor(descriptor, serializer.baseClass)
            }
            19 -> return ProcessDataManagerImpl.c(target as UuidGenerator)
            24 -> return Rd.a(target as Rd)
            25 -> return RealWebSocket.b(target as RealWebSocket)
            26 -> return RealWebSocket.a(target as WebSocketWriter)
            27 -> return RealWebSocket.c(target as ObjectRef<*>)
            28 -> return Recomposer.e(target as Recomposer)
            else -> return ResourceFileSystem
              .b(target as ResourceFileSystem)
        }
    }
}
