package unnamed

import kotlinx.coroutines.cancel

/**
 * Sends a request through the client's send pipeline, allowing at most 20 sends.
 * The previous call is cancelled before each new send.
 */
internal class MaxSendCountInterceptor(private val client: RequestClient) : ApplicationHookHandler {
    private var currentSendCount = 0
    private var lastCall: UrlStreamChecker? = null

    override suspend fun intercept(context: RequestConfigBuilder): UrlStreamChecker {
        // The previous call is cancelled even if this send is then rejected by the limit.
        lastCall?.cancel()

        if (currentSendCount >= 20) {
            throw ResponseException("Max send count 20 exceeded. Consider increasing the property maxSendCount if more is required.")
        }

        // The count belongs to this interceptor and is never reset, so its 21st send fails.
        currentSendCount++

        val result = client.sendPipeline.execute(context, context.body)
        // Any other pipeline result raises IllegalStateException.
        val call = result as? UrlStreamChecker
            ?: error("Failed to execute send pipeline. Expected [HttpClientCall], but received $result")
        lastCall = call
        return call
    }
}
