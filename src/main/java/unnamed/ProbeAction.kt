package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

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

suspend fun probeUefi(isMounted: FileSystemAccess) {
    // The result of exists is discarded.
    isMounted.exists("UEFI_NTFS")
}
