/*
 * A three-argument function object whose behaviour depends on kind: kind 0 shows a progress dialog
 * from a progress fraction, remaining time and status, and any other kind passes the arguments to
 * a Compose span extension and returns its result. All arguments arrive untyped and are cast, so a
 * wrong type fails with a ClassCastException.
 */
package unnamed

import android.text.Spannable
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.platform.extensions.SpannableExtensions_androidKt
import com.torbera.commons.R
import kotlin.jvm.internal.Ref

class ProgressCallbackAdapter(
    val target: Any,
    val extra: Any,
    val kind: Byte
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (kind) {
            0.toByte() -> {
                val owner = target as DefragmentOwner
                val ref = extra as Ref.BooleanRef
                // A fraction scaled to a percentage against a maximum of 100, e.g. 0.42 shows as
                // 42.
                val progress = p1 as Float
                // A null status falls back to the please-wait text, and cancelling the dialog sets
                // the shared BooleanRef to true.
                val timeRemaining = p2 as Long?
                val status = p3 as String?
                owner.host.progressDialog().show(
                    title = DialogHelper.getString2(R.string.ps2_importing),
                    message = status ?: DialogHelper.getString2(R.string.ps2_please_wait),
                    currentProgress = progress * 100f,
                    maxProgress = 100f,
                    titleOnClick = null,
                    messageOnClick = null,
                    timeRemainingMillis = timeRemaining,
                    cancellableTask = { ref.element = true }
                )
                return Unit
            }

            else -> {
                // target, extra and the style are cast to their concrete types, and the two
                // nullable Ints are forwarded as given.
                return SpannableExtensions_androidKt.a(
                    target as Spannable,
                    extra as SpanResolver,
                    p1 as SpanStyle,
                    p2 as Int?,
                    p3 as Int?
                )
            }
        }
    }
}
