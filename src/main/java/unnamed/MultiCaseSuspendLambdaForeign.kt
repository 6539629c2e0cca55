package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

// Cases 0 (obfuscated library types sx1/nz0) and 1 (only SdCardDetectorForeign creates it) of
// MultiCaseSuspendLambda.invoke, moved out verbatim; stays out of the build.
class MultiCaseSuspendLambdaForeign(private val first: Any?, private val second: Any?, private val kind: Byte) {
    suspend fun invoke(arg: Any?): Any? {
        return when (kind) {
            0.toByte() -> {
                val loader = first as sx1
                val config = second as nz0
                loader.a(config, 1)
            }
            1.toByte() -> {
                val action = arg as FlowCollector<Any?>
                // A fresh flag per invocation, so state from one collection never carries into the
                // next.
                val flag = Ref.BooleanRef()
                val flow = second as StateFlow<Any?>
                flow.collect(FlagCollectorLambda(flag, action, 3.toByte()))
            }
            else -> null
        }
    }
}
