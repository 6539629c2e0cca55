/*
 * Holds three untyped arguments and a kind byte. On invoke it casts the arguments to the types
 * that kind's call expects and returns that call's result. Kinds 0 to 7 have their own branches,
 * and every other byte value, negative ones included, takes the last branch. An argument of the
 * wrong type throws ClassCastException only when invoke runs.
 */
package unnamed

import androidx.compose.runtime.Anchor
import androidx.compose.runtime.SlotWriter
import androidx.compose.runtime.changelist.OperationErrorContext
import androidx.compose.runtime.changelist.OperationKt
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.DropUnlessLifecycleKt
import com.inmobi.media.N0
import com.inmobi.media.Vg
import com.inmobi.media.em
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import okhttp3.Address
import okhttp3.CertificatePinner
import okhttp3.Handshake
import okhttp3.internal.connection.ConnectPlan
import org.xmlpull.v1.XmlPullParser

/**
 * Runs one of several deferred calls, picked by [kind], on the three captured arguments.
 */
class ThunkDispatcher(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Byte,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind.toInt()) {
            0 -> {
                CertificatePinner.a(
                first as CertificatePinner,
                second as List<*>,
                third as String,
                )
            }

            1 -> {
                ConnectPlan.a(
                first as CertificatePinner,
                second as Handshake,
                third as Address,
                )
            }

            2 -> {
                DropUnlessLifecycleKt.a(
                first as LifecycleOwner,
                second as Lifecycle.State,
                third as Function0<*>,
                )
            }

            3 -> {
                OperationKt.a(
                first as Anchor,
                second as SlotWriter,
                third as OperationErrorContext,
                )
            }

            4 -> {
                val controller = first as ActivityController
                val scope = second as CoroutineScope
                // The flag is read when the thunk runs, not when it is built, so later changes to
                // the shared BooleanRef are seen.
                val flag = (third as Ref.BooleanRef).element
                controller.launch(scope, flag)
            }

            5 -> {
                val device = first as UriBlockDevice
                val copyController = second as DocumentCopyController
                val file = third as DocumentFile
                // Passes mode "rw" and a continuation carrying the device, copy controller and
                // file. The branch returns Unit rather than any result of the call.
                DialogHelper.pickDirectory("rw", ShowResultContinuation(device, copyController, file, null, 3))
                Unit
            }

            6 -> {
                com.inmobi.media.e.a(
                first as Function0<*>,
                second as N0,
                third as Vg,
                )
            }

            7 -> {
                em.a(
                first as XmlPullParser,
                second as em,
                third as ByteSink,
                )
            }

            else -> {
                // Calls em.a with an ArrayList as the third argument, where kind 7 passes a
                // ByteSink.
                em.a(
                first as XmlPullParser,
                second as em,
                third as ArrayList<*>,
                )
            }
        }
    }
}
