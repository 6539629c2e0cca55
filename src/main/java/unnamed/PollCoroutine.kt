package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * The progress dialog's cancel click (ViewClickDispatcher kind 4) started on Main: kind 3 runs the
 * dialog's cancel listener as it is when the click happens.
 */
class PollCoroutine(
    private val fragment: ProgressDialogFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Byte
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { fragment.invokeCancel() }.startCoroutineUninterceptedOrReturn(completion)
}
