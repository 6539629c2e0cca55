package unnamed

import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * Foreign case of MyCoroutine (DirectoryPickCoroutine.kt), moved out verbatim (stays out of the build):
 * mode 0 is ktor's request-scoped child job (RequestConfigBuilder = ktor's HttpRequestBuilder).
 */
class DirectoryPickCoroutineForeign(private val target: Any) {
    suspend fun invokeForeign(first: Any?, second: Any?) = when (0.toByte()) {
            0.toByte() -> runWithChild(first as RequestConfigBuilder, second as suspend () -> Unit)
        else -> Unit
    }

    private suspend fun runWithChild(
        request: RequestConfigBuilder,
        proceed: suspend () -> Unit
    ) {
        // The child is tied both ways. The parent finishing cancels it, and its own completion
        // drops the parent handle so the parent keeps no reference.
        val childJob = NonCancellingChildJob(request.context)
        // Throws if the scope has no Job.
        val parentJob = (target as ScopeHolder).scope.coroutineContext[Job]!!
        val parentHandle = parentJob.invokeOnCompletion { childJob.cancel() }
        childJob.invokeOnCompletion { parentHandle.dispose() }
        try {
            request.context = childJob
            proceed()
        } catch (t: Throwable) {
            // The failure is recorded on the child before the finally block completes it, then
            // rethrown to the caller.
            childJob.completeExceptionally(t)
            throw t
        } finally {
            childJob.complete()
        }
    }

}
