package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * What the success dialog's OK button launches on the app scope (DispatchSuspendLambda mode 5): the
 * dialog's onClose block. [flag] is the value showSuccessDialog passes (no tokens were charged).
 */
class FlagCoroutine(
    @JvmField val flag: Boolean,
    private val block: Function1<Continuation<Any?>, Any?>?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Any?>, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? =
        suspend { (block as (suspend () -> Any?)?)?.invoke() }.startCoroutineUninterceptedOrReturn(completion)
}
