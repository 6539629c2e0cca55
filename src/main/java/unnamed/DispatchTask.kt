/*
 * Runs block through RunBlockAction on the main dispatcher, passing 0 for variant zero and 1
 * otherwise.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DispatchTask(private val block: () -> Any?, private val variant: Byte) {

    suspend fun run() {
        withContext(Dispatchers.Main) {
            RunBlockAction(block, if (variant == 0.toByte()) 0 else 1).run()
        }
    }
}
