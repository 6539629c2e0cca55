/*
 * Receives the result code of a PixelCopy request and passes it, together with two objects
 * captured at construction, to one of four static handlers chosen by a kind byte.
 */
package unnamed

import android.graphics.Bitmap
import android.view.PixelCopy
import android.view.View
import com.inmobi.media.Hg
import io.sentry.android.core.internal.util.ScreenshotUtils
import io.sentry.android.replay.screenshot.PixelCopyStrategy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

class PixelCopyFinishListener(
    @JvmField val first: Any,
    @JvmField val second: Any,
    @JvmField val kind: Byte
) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {
        // Kinds 0, 1 and 2 are matched exactly and any other value takes the last handler; objects
        // of the wrong type throw ClassCastException here.
        when (this.kind.toInt()) {
            0 -> Hg.a(this.first as Ref.BooleanRef, this.second as Hg, copyResult)
            1 -> ScreenshotUtils.b(this.first as AtomicBoolean, this.second as CountDownLatch, copyResult)
            2 -> PixelCopyStrategy.f(this.first as PixelCopyStrategy, this.second as View, copyResult)
            else -> com.vungle.ads.internal.util.j.a(this.first as Function1<*, *>, this.second as Bitmap, copyResult)
        }
    }
}
