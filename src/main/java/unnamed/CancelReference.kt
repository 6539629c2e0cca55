/*
 * Routes LoadReference.cancel to one of three static helpers, chosen by a kind byte.
 */
package unnamed

import com.yandex.div.core.images.LoadReference
import com.yandex.div.svg.SvgDivImageLoader
import okhttp3.Call
import kotlin.jvm.internal.Ref
import yads.vg0

internal class CancelReference(
    private val target: Any,
    private val kind: Byte,
) : LoadReference {
    override fun cancel() {
        // Kinds 0 and 1 need a Call target; any other kind needs a Ref.ObjectRef, or the cast
        // throws.
        when (kind.toInt()) {
            0 -> SvgDivImageLoader.b(target as Call)
            1 -> SvgDivImageLoader.d(target as Call)
            else -> vg0.a(target as Ref.ObjectRef<*>)
        }
    }
}
