/*
 * Runs body with the scope's receiver and the event. A non-null AbstractSpec result is handed to
 * scope.build. Key 0 ignores events that are not AbstractSpec.
 */
package unnamed

class SuspendingLambda(
    private val body: suspend (Any?, Any?) -> Any?,
    private val fixedKey: Byte,
) : suspend (ScopeReceiver, Any?) -> Any? {

    override suspend fun invoke(scope: ScopeReceiver, event: Any?): Any? {
        // Variant 0 only passes on events that already are an AbstractSpec.
        if (fixedKey == 0.toByte() && event !is AbstractSpec) return Unit
        val config = scope.receiver
        val builder = body.invoke(config, event) as AbstractSpec? ?: return Unit
        scope.build(builder)
        return Unit
    }
}
