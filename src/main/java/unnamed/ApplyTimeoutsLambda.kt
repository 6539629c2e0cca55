/*
 * Applies timeout settings to an HTTP request builder as a suspending pipeline step, then passes
 * the request to the session's sender. The invoke method copies the three captured timeouts into a
 * new instance, stores the collector and builder in its fields, and runs invokeSuspend. Timeouts
 * already set on the request take precedence over this step's values. WebSocket requests get
 * connect and idle timeouts but no request timeout. The started flag separates the first run from
 * the resume that brings back the sender's result.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function3

class ApplyTimeoutsLambda(
    val requestTimeout: Long?,
    val connectTimeout: Long?,
    val idleTimeout: Long?,
    completion: Continuation<Any?>?
) : ArityLambda2(3, completion), Function3<Any?, Any?, Any?, Any?> {
    var session: ScopedCollector? = null
    var request: RequestConfigBuilder? = null
    var started: Boolean = false

    /**
     * A new instance is made on each call, so the timeouts are shared while session, request and
     * started stay separate for each call.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val collector = p1 as ScopedCollector
        val builder = p2 as RequestConfigBuilder
        @Suppress("UNCHECKED_CAST")
        val cont = p3 as Continuation<Any?>
        val lambda = ApplyTimeoutsLambda(requestTimeout, connectTimeout, idleTimeout, cont)
        lambda.session = collector
        lambda.request = builder
        return lambda.invokeSuspend(Result.success(Unit))
    }

    /**
     * On the first run this applies the timeouts and calls the sender. On a resume it only
     * rethrows a failure or returns the sender's result.
     */
    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

        val result = resumeResult.raw()
        if (started) {
            CommonUtils4.throwIfFailed(result)
            return result
        }
        CommonUtils4.throwIfFailed(result)
        val collector = session!!
        val builder = request!!

        /* set timeouts */
        val logger: Logger3 = sessionLoggers.logger
        val protocol = builder.urlParts.protocol()
        val scheme = protocol.name
        val notWebSocket: Int
        // The ws and wss schemes give 0, and that value later skips the request-timeout branch.
        if (scheme == "ws" || scheme == "wss") notWebSocket = 0
        else notWebSocket = 1
        val map = builder.attributes.getOrNull(EngineCapabilitiesHolder.capabilities) as Map<*, *>?
        var config = map?.get(CapabilityDefaults.key) as ConstructedValue?
        var idleMs = idleTimeout
        var connectMs = connectTimeout
        var requestMs = requestTimeout
        if (config == null) {
            // The && binds tighter than the || operators. For example, a ws request with only
            // requestTimeout set creates no config.
            if (notWebSocket != 0 && requestMs != null || connectMs != null || idleMs != null) {
                config = ConstructedValue()
                builder.addInterceptor(config)
            }
        }
        if (config != null) {
            // A value already on the config wins, and this step's value only fills a null. For
            // example, an existing 5000 stays even when connectTimeout is 1000.
            connectMs = config.connectTimeout ?: connectMs
            ConstructedValue.checkTimeout(connectMs)
            config.connectTimeout = connectMs
            idleMs = config.idleTimeout ?: idleMs
            ConstructedValue.checkTimeout(idleMs)
            config.idleTimeout = idleMs
            if (notWebSocket != 0) {
                requestMs = config.requestTimeout ?: requestMs
                ConstructedValue.checkTimeout(requestMs)
                config.requestTimeout = requestMs

                /* schedule request timeout */
                if (requestMs != null && requestMs != Long.MAX_VALUE) {
                    val executionContext: NonCancellingChildJob = builder.context
                    val timeoutJob: ExceptionHandlingScope = Coroutines.launch(collector, JobName("request-timeout"), null,
                        CoroutineTaskLambda(requestMs, builder, executionContext, null, 10.toByte()), 2)
                    executionContext.onCompletion(MultiCaseFunction(timeoutJob, 20.toByte()))
                }
            }
        }
        session = null
        // Setting started before the call makes a resume take the early-return branch.
        started = true
        // This lambda is the continuation here, so a suspended send later resumes through
        // invokeSuspend.
        return collector.sender.execute(builder, this)
    }
}
