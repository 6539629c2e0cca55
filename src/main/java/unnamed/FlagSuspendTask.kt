/*
 * Runs the maintenance task with the suspend flag on the IO dispatcher.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun flagSuspendTask(isSuspended: Boolean) {
  withContext(Dispatchers.IO) {
    runMaintenanceTask(isSuspended)
  }
}
