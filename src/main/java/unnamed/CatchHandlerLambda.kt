/*
 * Handles a failure caught from a flow: it unwraps the failure with
 * ProtocolConstants.unwrapCancellationException, passes the result with items and collector to
 * CollectStateMachine.collect, and then returns it.
 */
package unnamed

class CatchHandlerLambda(val items: List<*>, val mode: Byte) : suspend (HeaderSet, Throwable) -> Throwable {
    // Returns the unwrapped failure after it has been handled
    override suspend operator fun invoke(collector: HeaderSet, failure: Throwable): Throwable {
        // Both mode values take the same steps.
        when (this.mode) {
            0.toByte() -> {
                val e = ProtocolConstants.unwrapCancellationException(failure)
                // Collection runs before the return, so the caller gets e only after collect has
                // finished.
                CollectStateMachine.collect<Any>(this.items, e, collector)
                return e
            }

            else -> {
                val e = ProtocolConstants.unwrapCancellationException(failure)
                CollectStateMachine.collect<Any>(this.items, e, collector)
                return e
            }
        }
    }
}
