package unnamed

import kotlin.time.DurationUnit

// The other case merged into HookWriteCoroutine.kt (a countdown published into _adTypeData, which
// nothing in the app declares or calls), moved out verbatim; stays out of the build.

/**
 * Publishes from..1 one second apart, then 0; a non-positive from publishes only 0.
 */
suspend fun countdown(scope: CoroutineScope, from: Int) {
    for (i in from downTo 1) {
        scope.checkActive()
        _adTypeData.value = i
        delay(1000.durationOfUnitInt(DurationUnit.MILLISECONDS))
    }
    _adTypeData.value = 0
}

