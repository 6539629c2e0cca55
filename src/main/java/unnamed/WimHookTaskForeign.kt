package unnamed

// WimHookTask.runBackground, merged into WimHookTask and called by nothing (a game converter's
// background step, not a WIM hook), moved out verbatim; stays out of the build.
class WimHookTaskForeign {
    suspend fun runBackground(fd: Int, fragment: GameConverterFragment) {
        Coroutines.withContext(MainDispatchers.ioDispatcher, BackgroundTaskCoroutine2(fd, fragment, null))
    }
}
