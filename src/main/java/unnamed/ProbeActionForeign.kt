package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Out of the build: top-level helpers of ProbeAction.kt that nothing calls, moved here as they were:
// a Ktor request-attribute helper (RequestConfigBuilder), and two that call readEvent and
// FileSystemAccess.drainCallbacks, which no file of the first commit declares.
suspend fun RequestConfigBuilder.probeAttribute(capture: Boolean) {
    // An existing value is kept, and capture applies only when the key is absent.
    attributes.computeIfAbsent(captureKey) { capture }
}

suspend fun probeEvent(response: Outcome) {
    withContext(Dispatchers.IO) {
        readEvent(response)
    }
}

suspend fun probeDrain(downloader: CoroutineScope) : Result<Unit> {
    // A failure is logged and returned, never thrown.
    val e = runCatching { FileSystemAccess.drainCallbacks() }
    e.onFailure { it.printStackTrace() }
    return e
}

