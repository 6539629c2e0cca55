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

/**
 * Runs one of several zero-argument actions, chosen by selector. The target is cast to whatever
 * type that selector needs, so a mismatched target throws ClassCastException. Any selector above
 * 28, or a negative one, falls through to the last branch.
 */
class DispatchingFunction0(
    val target: Any?,
    val selector: Byte,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (selector.toInt()) {
            0 -> return ActivityResultCallerLauncher.a(target as ActivityResultCallerLauncher)
            1 -> {
                val view = target as View?
                if (view != null) {
                    // Any failure while resizing is logged and swallowed, and this branch returns
                    // Unit either way.
                    try {
                        val lp = view.layoutParams
                        if (lp != null) {
                            val density = view.context.resources.displayMetrics.density
                            // Converts 270 dp to pixels; for example, a density of 2.75 gives 742
                            // px.
                            val targetHeightPx = (270f * density).toInt()
                            lp.height = if (targetHeightPx >= 0) targetHeightPx else 0
                            // Assigning the params back makes the view apply the new height before
                            // the layout pass is requested.
                            view.layoutParams = lp
                            view.requestLayout()
                        }
                    } catch (t: Throwable) {
                        Log.w("AdsManager", "animateViewHeight fallback failed", t)
                    }
                }

                return Unit
            }
            2 -> return ApsInterstitialActivity.a(target as ApsInterstitialActivity)
            3 -> return GeneralUtils.asList(
              target as Array<Any?>,
            )
            4 -> return B0.b(target as B0)
            5 -> return (target as BadBlocksFragment)
              .destroyed
            6 -> return (target as Iterable<*>).iterator()
            7 -> return ConnectPlan.b(target as Handshake)
            8 -> return CoroutineLiveData.a(target as CoroutineLiveData<*>)
            9 -> return D2.a(target as D2)
            10 -> return (target as AtomicBoolean).get()
            11 -> {
                val renderer = target as ErasureReportRenderer
      val report = renderer.report
      val signed = renderer.integrity
      // The payload is a header line followed by key=value lines. The key and sig lines appear
      // only when those values are non-null.
      val payload = buildString(capacity = 256) {
          append(SharedUtils.buildRecordName(report))
          append("/1\n")
          append("id=").append(report.id).append('\n')
          append("utc=").append(SharedUtils.formatUtcTimestamp(report.timestamp)).append('\n')
          append("status=").append(report.status.kind.name).append('\n')
          append("sha256=").append(signed.digestHex).append('\n')
          signed.publicKeyFingerprint?.let { append("key=").append(it).append('\n') }
          signed.signatureBase64?.let { append("sig=").append(it).append('\n') }
      }
      if (payload.isEmpty()) {
          return null
      }

        try {
          // Uses error correction level M, UTF-8 text and a one-module quiet zone.
          val hints: Map<EncodeHintType, Any?> = MapUtils.mapOfPairs(
              Pair(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M),
              Pair(EncodeHintType.CHARACTER_SET, "UTF-8"),
              Pair(EncodeHintType.MARGIN, 1),
          )
          // ZXing can return a matrix larger than 92x92 when the code needs more modules, so the
          // bitmap size is read from the matrix.
          val matrix = QRCodeWriter().encode(
              payload,
              BarcodeFormat.QR_CODE,
              92,
              92,
              hints,
          )
          val width = matrix.width
          val height = matrix.height
          val pixels = IntArray(width * height)
          var row = 0
          while (row < height) {
              val rowOffset = row * width
              var col = 0
              while (col < width) {
                  // Pixels are stored row by row. matrix.get takes (x, y), so the column comes
                  // first. Set modules become opaque black and the rest opaque white.
                  pixels[rowOffset + col] = if (matrix.get(col, row)) -0x1000000 else -0x1
                  col++
              }
              row++
          }
          return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
              setPixels(pixels, 0, width, 0, 0, width, height)
          }
        } catch (error: Throwable) {
            // Only the exception's class name is logged, never the payload. A payload too long to
            // encode ends up here and yields null.
            Log.w("ErasureQr", "QR encoding failed: ${error.javaClass.simpleName}")
            return null
        }
            }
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
            // Throws if invoke returns null or a non-Boolean.
            20 -> return (target as DeviceReadyCheck).invoke() as Boolean
            21 -> return (target as DeviceReadyCheck).invoke() as Boolean
            // Unlike selectors 20 and 21, a null result is passed through here.
            22 -> return (target as ReviewPromptAction).invoke() as Boolean?
            23 -> return (target as ReviewPromptAction).invoke() as Boolean?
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
