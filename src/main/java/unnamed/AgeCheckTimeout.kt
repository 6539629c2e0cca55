/*
 * After a 10-second delay, fails the age check only if its id still equals
 * AgeSafetyManager.checkGeneration, which is read under a lock on the manager.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.delay

class AgeCheckTimeout(private val checkId: Int, private val ageGroup: Int) {
    suspend fun run() {
        delay(10000L)
        val manager = AgeSafetyManager
        synchronized(manager) {
            // Only time out if no newer check has started in the meantime
            if (checkId == AgeSafetyManager.checkGeneration) {
                // Bumping the generation makes this id stale, so a repeat timeout for it does
                // nothing.
                AgeSafetyManager.checkGeneration++
                Log.w("AgeSafetyManager", "Age check timed out after 10000ms, defaulting to adult settings")
                manager.onCheckFailedMessage("Check timed out")
                manager.invalidateIfStale(ageGroup)
            }
        }
    }
}
