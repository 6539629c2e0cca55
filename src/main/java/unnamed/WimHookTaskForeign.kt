package unnamed

import kotlinx.coroutines.Dispatchers

// WimHookTask.runBackground, merged into WimHookTask and called by nothing (a game converter's
// background step, not a WIM hook), moved out verbatim; stays out of the build.
class WimHookTaskForeign {
    suspend fun runBackground(fd: Int, fragment: GameConverterFragment) {
        Coroutines.withContext(Dispatchers.IO, BackgroundTaskCoroutine2(fd, fragment, null))
    }
}
