package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The variant selects which of the two task bodies runs on the IO dispatcher
suspend fun BackupFragment.launchCoroutine(
    operation: Outcome,
    variant: Byte
) {
    // Suspends the caller until processOperation finishes on the IO dispatcher.
    withContext(Dispatchers.IO) {
        processOperation(operation, variant)
    }
}
