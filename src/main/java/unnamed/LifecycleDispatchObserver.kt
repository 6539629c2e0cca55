/*
 * Forwards every lifecycle event to one of three static handlers, chosen by kind. The untyped
 * receiver, state and callback are cast to the types that handler needs. Kind 0 pairs a start/stop
 * effect scope with an ObjectRef and a function, and kind 1 does the same with a resume/pause
 * scope. Any other kind treats them as a MenuHostHelper, a Lifecycle.State and a MenuProvider.
 */
package unnamed

import androidx.core.view.MenuHostHelper
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleEffectKt
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import java.io.Serializable
import kotlin.jvm.internal.Ref

class LifecycleDispatchObserver(
    @JvmField val receiver: Any?,
    @JvmField val state: Serializable?,
    @JvmField val callback: Any?,
    @JvmField val kind: Byte,
) : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        // The casts run on each event, so fields that do not match kind fail with
        // ClassCastException only when an event arrives.
        when (kind) {
            0.toByte() -> LifecycleEffectKt.p(
                receiver as LifecycleStartStopEffectScope,
                state as Ref.ObjectRef<*>,
                callback as Function1<*, *>,
                source,
                event
            )
            1.toByte() -> LifecycleEffectKt.g(
                receiver as LifecycleResumePauseEffectScope,
                state as Ref.ObjectRef<*>,
                callback as Function1<*, *>,
                source,
                event
            )
            else -> MenuHostHelper.a(
                receiver as MenuHostHelper,
                state as Lifecycle.State,
                callback as MenuProvider,
                source,
                event
            )
        }
    }
}
