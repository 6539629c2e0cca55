/*
 * Implements Owner by passing cancel, getCancellationCause, select and getContext straight to
 * delegate; only awaitSignal adds its own step.
 */
package unnamed

import kotlin.coroutines.Continuation

class DelegatingHandler(
    val delegate: ChannelDelegate,
    val block: DispatchSuspendLambda,
) : Owner {
    override fun cancel(e: Throwable?) {
        delegate.cancel(e)
    }

    override fun getCancellationCause(): Throwable? = delegate.getCancellationCause()

    override fun select(continuation: Continuation<Any?>): Any? = delegate.select(continuation)

    override suspend fun awaitSignal() {
        delegate.awaitSignal()
        // block runs only after delegate.awaitSignal returns normally; if that call throws, block
        // is skipped.
        this.block.invoke()
    }

    override fun getContext(): ByteReader = delegate.getContext()
}
